/*
 * Turns one media stream notification into a new LiveInfo carrying one StreamInfo, or returns null
 * when the notification is null.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl;

import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.stream.impl.StreamInfo;
import com.duowan.mobile.utils.CollectionUtils;
import com.norletix.video.MediaCallback;

public class ChannelInfoConverter {

    public static LiveInfo convert(MediaCallback.VideoStreamInfoNotify callbackInfo) {
        LiveInfo liveInfo = null;
        if (callbackInfo != null) {
            liveInfo = new LiveInfo();
            liveInfo.timestamp = callbackInfo.streamId;
            // The unsigned shift keeps the high 32 bits of streamId as the first VideoId value;
            // e.g. streamId 0x0000000500000007 gives 5, paired with videoIndex.
            liveInfo.videoId = new VideoId(callbackInfo.streamId >>> 32, callbackInfo.videoIndex);
            StreamInfo info = new StreamInfo();
            info.streamId = callbackInfo.streamId;
            info.userGroupId = callbackInfo.userGroupId;
            liveInfo.streamInfoList.add(info);
            // When the map is empty, LiveInfo keeps its own micPosMap; otherwise the
            // notification's map object itself is stored.
            if (!CollectionUtils.isEmpty(callbackInfo.micPosMap)) {
                liveInfo.micPosMap = callbackInfo.micPosMap;
            }
        }
        return liveInfo;
    }
}
