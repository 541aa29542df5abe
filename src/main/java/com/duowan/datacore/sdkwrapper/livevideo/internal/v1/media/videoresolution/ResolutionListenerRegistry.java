/*
 * Declares the contract for keeping video resolution listeners and pushing a changed resolution to
 * them; ResolutionDispatcher implements it as a singleton.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolution;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolutionListener;

public interface ResolutionListenerRegistry {

    //通知视频清晰度变更
    void notifyResolutionChanged(VideoResolution resolution);

    //注册清晰度改变监听
    void addListener(VideoResolutionListener listener);

    //删除清晰度改变监听
    void removeListener(VideoResolutionListener listener);
}
