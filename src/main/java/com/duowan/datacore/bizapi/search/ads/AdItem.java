/*
 * Holds one advertisement entry as Gson deserializes it from JSON. Each field binds to the key in
 * its SerializedName, and a missing key leaves ints at 0 and strings null.
 */
package com.duowan.datacore.bizapi.search.ads;

import com.google.gson.annotations.SerializedName;

public class AdItem {
    @SerializedName("name")
    String name;
    @SerializedName("url")
    String url;
    @SerializedName("type")
    int type;
    @SerializedName("source")
    int source;
    @SerializedName("adId")
    String adId;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getSource() {
        return source;
    }

    public String getAdId() {
        return adId;
    }
}
