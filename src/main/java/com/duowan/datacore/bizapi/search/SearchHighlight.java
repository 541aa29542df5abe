/*
 * Holds int arrays that Gson reads from the highlight object of a search entry, one array per
 * field key. An array stays null when its key is absent from the JSON.
 */
package com.duowan.datacore.bizapi.search;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class SearchHighlight {

    @SerializedName("ssid")
    int[] ssid;
    @SerializedName("name")
    int[] name;
    @SerializedName("stageName")
    int[] stageName;
    @SerializedName("yyid")
    int[] yyid;
    @SerializedName("channelName")
    int[] channelName;

    /**
     * Each getter returns the stored array itself, so a caller changing its elements changes this
     * object.
     */
    public int[] getSsid() {
        return ssid;
    }

    public int[]getName() {
        return name;
    }

    public int[] getStageName() {
        return stageName;
    }

    public int[] getYyid() {
        return yyid;
    }

    public int[] getChannelName() {
        return channelName;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for a missing array instead of failing.
        return "SearchResultHightLight{" +
                "ssid=" + Arrays.toString(ssid) +
                ", name=" + Arrays.toString(name) +
                ", stageName=" + Arrays.toString(stageName) +
                ", yyid=" + Arrays.toString(yyid) +
                ", channelName=" + Arrays.toString(channelName) +
                '}';
    }
}
