/*
 * Models one live-channel search entry parsed by Gson and adapts it to NavItemInfo, so it can be
 * passed wherever a NavItemInfo is taken. Identifiers arrive as JSON strings and are parsed to
 * long on every getter call. The remaining NavItemInfo methods map onto existing fields or return
 * fixed values. compareTo orders entries by watch count, highest first.
 */
package com.duowan.datacore.bizapi.search;

import android.support.annotation.NonNull;

import com.duowan.datacore.bizapi.home.info.NavItemInfo;
import com.google.gson.annotations.SerializedName;

public class ChannelSearchResult implements NavItemInfo, SortableResult {

    @SerializedName("owner_name")
    String ownerName;

    @SerializedName("tpl")
    String tpl;
    @SerializedName("posterurl")
    String posterUrl;
    @SerializedName("publishtime")
    long publishTime;
    @SerializedName("channelName")
    String channelName;


    @SerializedName("type")
    int type;
    @SerializedName("uid")
    String uid;
    @SerializedName("sid")
    String sid;
    @SerializedName("ssid")
    String ssid;
    @SerializedName("watchCount")
    long watchCount;


    @SerializedName("highlight")
    SearchHighlight highlight;


    @Override
    public int compareTo(@NonNull Object o) {
        // Casts without checking, so a SortableResult of another class throws ClassCastException.
        return compareByWatchCount((ChannelSearchResult) o);
    }

    /**
     * Returns -1 when this entry has more watchers, so sorting puts larger counts first. For
     * example, 900 against 40 gives -1, 40 against 900 gives 1, and equal counts give 0 with no
     * tie-break.
     */
    public int compareByWatchCount(@NonNull ChannelSearchResult item2) {
        if (getWatchCount() > item2.getWatchCount()) {
            return -1;
        } else if (getWatchCount() == item2.getWatchCount()) {
            return 0;
        } else {
            return 1;
        }
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getType() {
        return type;
    }

    @Override
    public long getUid() {
        // Parses the string on each call. A null or non-numeric uid makes Long.valueOf throw
        // NumberFormatException, and the boxed Long is unboxed into the long return.
        return Long.valueOf(uid);
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isSpecial() {
        return false;
    }

    @Override
    public String getIcon() {
        return posterUrl;
    }

    @Override
    public long getCreateTime() {
        return watchCount;
    }

    @Override
    public String getBiz() {
        return channelName;
    }

    @Override
    public long getSid() {

        // Follows the same parsing rule as getUid, so sid must hold a decimal long.
        return Long.valueOf(sid);
    }

    @Override
    public long getSsid() {
        // Follows the same parsing rule for ssid.
        return Long.valueOf(ssid);
    }

    @Override
    public int getSortOrder() {
        return -1;
    }

    public long getWatchCount() {
        return watchCount;
    }

    public SearchHighlight getHighlight() {
        return highlight;
    }


    public String getTpl() {
        return tpl;
    }

    public String getChannelName() {
        return channelName;
    }

    @Override
    public String toString() {
        // The output leaves out highlight.
        return "SearchResultChannel{" +
                "ownerName='" + ownerName + '\'' +
                ", tpl='" + tpl + '\'' +
                ", posterurl='" + posterUrl + '\'' +
                ", publishtime=" + publishTime +
                ", channelName='" + channelName + '\'' +
                ", type=" + type +
                ", uid='" + uid + '\'' +
                ", sid='" + sid + '\'' +
                ", ssid='" + ssid + '\'' +
                ", watchCount=" + watchCount +
                '}';
    }
}
