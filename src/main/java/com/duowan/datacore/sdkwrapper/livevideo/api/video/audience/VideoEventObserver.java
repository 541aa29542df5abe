/*
 * Callbacks, each given a VideoPlayInfo, for a video opening, finishing loading and stopping;
 * registered through VideoEventDispatcher.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.audience;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoPlayInfo;

public interface VideoEventObserver {

    void onVideoOpened(VideoPlayInfo videoPlayInfo);

    void onVideoLoadFinished(VideoPlayInfo videoPlayInfo);

    void onVideoPlayStopped(VideoPlayInfo videoPlayInfo);
}
