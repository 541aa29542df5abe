/*
 * Models one anchor entry of a search result, filled from JSON through Gson's SerializedName keys,
 * plus a selected flag read and written through isSelected and setSelected. compareTo delegates to
 * compareByRank, so sorting a list of these puts star anchors ahead of the others and then orders
 * by watch count, highest first. The getters expose the parsed fields; only name, starAnchor and
 * selected have setters.
 */
package com.duowan.datacore.bizapi.search;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class AnchorSearchResult implements SortableResult {

    @SerializedName("auth_state")
    int authState;
    @SerializedName("bindSid")
    String bindSid;
    @SerializedName("entLiveSid")
    long entLiveSid;
    @SerializedName("entLiveSsid")
    long entLiveSsid;
    @SerializedName("headurl")
    String headurl;
    @SerializedName("liveOn")
    int liveOn;
    @SerializedName("name")
    String name;
    @SerializedName("subscribe")
    int subscribe;
    @SerializedName("uid")
    long uid;

    @SerializedName("highlight")
    SearchHighlight highlight;


    @SerializedName("starAnchor")
    int starAnchor;
    @SerializedName("watchCount")
    int watchCount;
    @SerializedName("channelName")
    String channelName;

    @Override
    public int compareTo(@NonNull Object o) {
        // Casts without checking, so comparing against any other SortableResult class throws
        // ClassCastException.
        return compareByRank((AnchorSearchResult) o);
    }

    boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    // star anchors first, then by watch count descending
    public int compareByRank(@NonNull AnchorSearchResult item2) {
        // The star flags are only weighed when one side is 1 and the other 0; any other pair, such
        // as 1 with 1 or a value like 2, falls through to watch count. Example: this star=1 with
        // 10 watchers against star=0 with 500 gives -1, so the star anchor sorts first despite
        // fewer watchers. Two non-star entries with 300 and 200 give -1 for the 300 one, and equal
        // counts give 0 with no further tie-break.
        int result;
        if (getStarAnchor() == 1 && item2.getStarAnchor() == 0) {
            result = -1;
        } else if (getStarAnchor() == 0 && item2.getStarAnchor() == 1) {
            result = 1;
        } else if (getWatchCount() > item2.getWatchCount()) {
            result = -1;
        } else if (getWatchCount() == item2.getWatchCount()) {
            result = 0;
        } else {
            result = 1;
        }
        return result;
    }

    public int getAuthState() {
        return authState;
    }

    public String getBindSid() {
        return bindSid;
    }

    public long getEntLiveSid() {
        return entLiveSid;
    }

    public long getEntLiveSsid() {
        return entLiveSsid;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getLiveOn() {
        return liveOn;
    }

    public String getName() {
        return name;
    }

    public void setName(String authorName) {
        this.name = authorName;
    }


    public int getSubscribe() {
        return subscribe;
    }

    public long getUid() {
        return uid;
    }

    public SearchHighlight getHighlight() {
        return highlight;
    }


    public int getStarAnchor() {
        return starAnchor;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setStarAnchor(int starAnchor) {
        this.starAnchor = starAnchor;
    }

    @Override
    public String toString() {
        // The output leaves out highlight, starAnchor, watchCount, channelName and selected.
        return "SearchResultAnchor{" +
                "authState=" + authState +
                ", bindSid='" + bindSid + '\'' +
                ", entLiveSid=" + entLiveSid +
                ", entLiveSsid=" + entLiveSsid +
                ", headurl='" + headurl + '\'' +
                ", liveOn=" + liveOn +
                ", name='" + name + '\'' +
                ", subscribe=" + subscribe +
                ", uid=" + uid +
                '}';
    }
}
