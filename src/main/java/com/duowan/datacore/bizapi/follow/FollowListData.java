/*
 * Gson model for one list payload: the JSON "name" key fills name, and the "data" array fills
 * liveInfos with BaseLiveInfo entries.
 */
package com.duowan.datacore.bizapi.follow;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowListData {

    @SerializedName("name")
    public String name;

    @SerializedName("data")
    public List<BaseLiveInfo> liveInfos;

}
