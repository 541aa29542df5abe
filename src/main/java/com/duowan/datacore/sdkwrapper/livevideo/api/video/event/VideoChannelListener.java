package com.duowan.datacore.sdkwrapper.livevideo.api.video.event;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;

/**
 * 更多事件的回调
 *
 */
public interface VideoChannelListener {

    /**
     * 频道改变
     */
    void onMediaSessionChanged(StreamConfigInfo mediaSession);

    /**
     * 有用户加入频道
     */
    void onUserJoined(LiveInfo liveInfo);

    /**
     * 用户的媒体信息修改
     */
    void onUserUpdated(LiveInfo liveInfo);

    /**
     * 有用户离开频道
     */
    void onUserLeft(LiveInfo liveInfo);

}
