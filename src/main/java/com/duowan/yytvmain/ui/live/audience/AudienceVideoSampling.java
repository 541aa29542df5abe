/*
 * Logs audience video timing for diagnostics. register() adds the single shared instance as a
 * listener on the video event dispatcher. It then logs when a video opens, how long it took to
 * load and how long it played.
 */
package com.duowan.yytvmain.ui.live.audience;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventObserver;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoPlayInfo;

import tv.yy.com.ylog.YLog;

public class AudienceVideoSampling implements VideoEventObserver {

    private static final String TAG = "AudienceVideoSampling";
    /**
     * Created eagerly when the class loads; the private constructor leaves this as the only
     * instance.
     */
    private static final AudienceVideoSampling INSTANCE = new AudienceVideoSampling();

    public static AudienceVideoSampling getInstance() {
        return INSTANCE;
    }

    private AudienceVideoSampling() {
    }

    /**
     * Until this is called, none of the callbacks below are reached.
     */
    public void register() {
        VideoEventDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onVideoOpened(VideoPlayInfo playInfo) {
        YLog.info(TAG, "onVideoStartLoading() called with: playInfo = [" + playInfo + "]");
    }

    @Override
    public void onVideoLoadFinished(VideoPlayInfo playInfo) {
        // The stream id is logged as 0 when the video id is missing, but a null playInfo itself
        // would throw here because its fields are read directly.
        YLog.debug(TAG, "streamId: %d, video load duration: %d", playInfo.videoId != null ? playInfo.videoId.getStreamConfigId() : 0L, playInfo.loadDurationInMillis);
    }

    @Override
    public void onVideoPlayStopped(VideoPlayInfo playInfo) {
        // Uses the same zero fallback for the stream id as the load log, so stopped and loaded
        // entries for one stream line up.
        YLog.debug(TAG, "streamId: %d, video play duration: %d", playInfo.videoId != null ? playInfo.videoId.getStreamConfigId() : 0L, playInfo.playDurationInMillis);
    }
}
