/*
 * Response for the live-channels call. Its payload type is a group holding a name and a list of
 * BaseLiveInfo entries under "data".
 */
package com.duowan.datacore.bizapi.c;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.framework.repository.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelLiveResult extends BaseNetResponse<ChannelLiveResult.ChannelGroup> {

    public class ChannelGroup {
        @SerializedName("name")
        public String name;

        @SerializedName("data")
        public List<BaseLiveInfo> liveInfos;
    }
}
