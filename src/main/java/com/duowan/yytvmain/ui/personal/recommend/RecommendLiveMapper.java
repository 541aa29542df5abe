/*
 * Turns live data into display items and sets their top-right tag. Recommended items hide the tag,
 * and followed items show a checked yellow "直播中" tag. History items show either an unchecked "未开播"
 * tag or a checked "开播中" tag. Each list method builds a new list in input order, while
 * updateLiveItem changes and returns the item passed in.
 */
package com.duowan.yytvmain.ui.personal.recommend;

import android.graphics.Color;

import com.duowan.datacore.bizapi.c.ChannelLiveItem;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.yytvmain.ui.follow.FollowedLiveItem;
import com.duowan.yytvmain.ui.history.HistoryLiveItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendLiveMapper {
    /**
     * Each entry becomes a RecommendLiveItem with the top-right tag hidden; an empty input gives
     * an empty list.
     */
    public static List<RecommendLiveItem> toRecommendItems(List<BaseLiveInfo> followedLiveInfos) {
        List<RecommendLiveItem> recommendLiveItems = new ArrayList<>();
        for (BaseLiveInfo liveItem : followedLiveInfos) {
            RecommendLiveItem item = new RecommendLiveItem(liveItem);
            item.isTopRightTagShow = false;
            recommendLiveItems.add(item);
        }
        return recommendLiveItems;
    }

    public static  List<FollowedLiveItem> toFollowLiveItems(List<BaseLiveInfo> followedLiveInfos) {
        List<FollowedLiveItem> recommendLiveItems = new ArrayList<>();
        for (BaseLiveInfo liveItem : followedLiveInfos) {
            FollowedLiveItem item = new FollowedLiveItem(liveItem);
            item.isTopRightTagShow = true;
            item.topRightTagText = "直播中";
            item.isTopRightTagChecked = true;
            // Color.parseColor turns "#ffdd00" into the opaque ARGB int 0xFFFFDD00, which is the
            // tag's checked colour.
            item.topRightTagCheckedcolor = Color.parseColor("#ffdd00");
            recommendLiveItems.add(item);
        }
        return recommendLiveItems;
    }

    public static HistoryLiveItem toNotStartedItem(ChannelLiveItem channelLiveItem) {
        HistoryLiveItem item = new HistoryLiveItem(channelLiveItem.getLiveInfo());
        item.isTopRightTagShow = true;
        item.topRightTagText = "未开播";
        item.isTopRightTagChecked = false;
        return item;
    }

    /**
     * Delegates each element to toNotStartedItem, so single and list conversions share one tag
     * setup.
     */
    public static List<HistoryLiveItem> toNotStartedItems(List<ChannelLiveItem> liveItems) {
        List<HistoryLiveItem> futureLiveItems = new ArrayList<>();
        for (ChannelLiveItem channelLiveItem : liveItems) {
            futureLiveItems.add(toNotStartedItem(channelLiveItem));
        }
        return futureLiveItems;
    }


    public static HistoryLiveItem toLiveItem(ChannelLiveItem channelLiveItem) {
        HistoryLiveItem item = new HistoryLiveItem(channelLiveItem.getLiveInfo());
        item.isTopRightTagShow = true;
        item.topRightTagText = "开播中";
        item.isTopRightTagChecked = true;
        return item;
    }

    public static HistoryLiveItem updateLiveItem(HistoryLiveItem item, ChannelLiveItem channelLiveItem) {
        // A null live info leaves the item's data unchanged, but the item is still tagged as live.
        if (channelLiveItem.getLiveInfo() != null) {
            item.updateFromLiveInfo(channelLiveItem.getLiveInfo());
        }
        item.isTopRightTagShow = true;
        item.topRightTagText = "开播中";
        item.isTopRightTagChecked = true;
        return item;
    }
}
