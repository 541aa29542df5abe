/*
 * Wraps BaseLiveInfo objects in LiveItems, either singly with the corner tag left shown or as a
 * list with the tag hidden on each item.
 */
package com.duowan.yytvmain.ui.personal.component;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveItemFactory {

    public LiveItemFactory() {

    }

    public static LiveItem wrap(BaseLiveInfo liveInfo) {
        return new LiveItem(liveInfo);
    }

    public static List<LiveItem> wrapList(List<BaseLiveInfo> liveInfoList) {
        List<LiveItem> liveItemList = new ArrayList<>();
        LiveItem liveItem;
        // The input list must be non-null; an empty list yields an empty result.
        for (BaseLiveInfo item : liveInfoList) {
            liveItem = new LiveItem(item);
            // Items built in bulk have no corner tag, so the adapter hides that label for them.
            liveItem.isTopRightTagShow = false;
            liveItemList.add(liveItem);
        }

        return liveItemList;
    }


}
