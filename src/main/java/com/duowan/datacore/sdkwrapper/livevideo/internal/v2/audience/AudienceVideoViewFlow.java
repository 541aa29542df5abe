/*
 * Plays one audience live stream in a caller-supplied container through a single LivePlayer.
 * startVideo stores the request's LiveInfo and plays it at once if LiveInfoManager already holds
 * it; otherwise playback waits until the MediaMessageCenter callbacks report that stream as added.
 * A removal callback for the same stream stops it. The constructor registers with MediaDispatcher
 * and release unregisters, so release must be called to stop receiving callbacks. Pause and resume
 * stop and restart the same player, and a chosen scale mode is kept and re-applied whenever a
 * player is created.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v2.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.request.VideoRequest;
import com.duowan.datacore.sdkwrapper.livevideo.base.view.AudienceVideoView;
import com.duowan.datacore.sdkwrapper.livevideo.base.entity.VideoScaleMode;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.video.request.LiveVideoRequest;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.manager.liveinfo.LiveInfoManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.manager.player.PlayerManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.util.format.LiveInfoFormatter;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.media.MediaDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.media.MediaMessageCenter;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.media.quality.VideoQualityManager;
import com.yy.yylivekit.audience.LivePlayer;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.VideoQuality;

import java.util.Collection;
import java.util.Set;

import tv.yy.com.ylog.Logger;

public class AudienceVideoViewFlow implements AudienceVideoView, MediaMessageCenter.MediaMessageListener {

    private static final String TAG = "AudienceVideoViewFlow";
    private Context context;
    /**
     * At most one player is held; createLivePlayerIfNeeded stops, unregisters and releases the old
     * one before assigning a new one.
     */
    private LivePlayer player;

    //观众的数据结构：
    private LiveInfo liveInfo;

    /**
     * The player view currently added to the container, kept so a new player's view replaces it
     * instead of stacking on top.
     */
    private View videoView;
    private ViewGroup container;
    /**
     * Kept because setScaleMode may be called before any player exists; innerStartVideo applies it
     * once a player is created.
     */
    private VideoScaleMode scaleMode;

    private VideoRequest videoRequest;

    /**
     * Set by pauseVideo and cleared by resumeVideo; while true, innerStartVideo still creates the
     * player but does not start playback.
     */
    private boolean isOnPause;

    private enum VideoPlayState {
        /**
         * 开始播放
         */
        START,
        /**
         * 播放结束
         */
        STOP,
        /**
         * 播放暂停
         */
        PAUSE
    };

    public AudienceVideoViewFlow(ViewGroup container) {
        this.context = container.getContext();
        this.container = container;

        // From here on the dispatcher can call onAddLiveInfoSet and onRemoveLiveInfoSet; release
        // undoes this.
        MediaDispatcher.register(this);
    }

    @Override
    public void startVideo(VideoRequest request) {
        this.videoRequest = request;

        // The cast requires a LiveVideoRequest; any other VideoRequest type throws
        // ClassCastException.
        LiveVideoRequest req = (LiveVideoRequest) request;
        Logger.info(TAG, "startVideo called with: videoId = [" + req + "]");

        liveInfo = req.liveInfo;
        // If the stream is not known yet, playback is deferred until onAddLiveInfoSet delivers a
        // set containing it.
        if (containsLiveInfo(LiveInfoManager.getInstance().getLiveInfoSet())) {
            innerStartVideo(liveInfo);
        } else {
            Logger.info(TAG, "start video, live info not found, wait for didAddLiveInfo");
        }
    }

    @Override
    public void stopVideo() {
        Logger.infoFormat(TAG, "stopVideo called, this: %s, current live info: %s", this, describeLiveInfo(liveInfo));
        innerStopVideo();
    }

    @Override
    public void pauseVideo() {
        isOnPause = true;

        if (player != null) {
            Logger.infoFormat(TAG, "pauseVideo, this: %s, current live info: %s", this, describeLiveInfo(liveInfo));
            // Only stops playback; the player and liveInfo are kept so resumeVideo can restart the
            // same stream.
            player.stopPlay();
        } else {
            Logger.info(TAG, "pauseVideo ignored, live player is null");
        }
    }

    @Override
    public void resumeVideo() {
        isOnPause = false;

        // Needs liveInfo too, so after stopVideo has cleared it, resume does nothing until a new
        // startVideo.
        if (liveInfo != null && player != null) {
            Logger.infoFormat(TAG, "resumeVideo, current live info: %s", describeLiveInfo(liveInfo));
            player.startPlay(VideoQualityManager.getInstance().getVideoQuality());
        } else {
            Logger.info(TAG, "resumeVideo ignored, live player is null");
        }
    }

    @Override
    public void release() {
        Logger.infoFormat(TAG, "release, this: %s, current live info: %s", this, describeLiveInfo(liveInfo));
        // Stopping first drops the player from PlayerManager before it is released. Setting it to
        // null afterwards makes later calls skip it.
        stopVideo();
        if (player != null) {
            player.release();
            player = null;
        }

        MediaDispatcher.unregister(this);
    }

    @Override
    public void setScaleMode(VideoScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        setScaleModeIfPlayerCreated(scaleMode);
    }

    @Override
    @Nullable
    public Bitmap getVideoScreenshot() {
        // Returns null when there is no player or the player has no video view.
        if (player != null && player.getVideoView() != null) {
            Logger.info(TAG, "getVideoScreenshot called");
            return player.getVideoScreenShot();
        } else {
            Logger.error(TAG, "getVideoScreenshot failed, live player is null");

            return null;
        }
    }

    @Override
    public void onAddLiveInfoSet(Set<LiveInfo> addedSet) {
        // Reacts only when the added set contains this view's stream; sets for other streams are
        // ignored.
        if (containsLiveInfo(addedSet)) {
            Logger.infoFormat(TAG, "onAddLiveInfoSet, current live info: %s", describeLiveInfo(liveInfo));
            innerStartVideo(liveInfo);
        }
    }

    @Override
    public void onRemoveLiveInfoSet(Set<LiveInfo> removedSet) {
        if (containsLiveInfo(removedSet)) {
            Logger.infoFormat(TAG, "onRemoveLiveInfoSet, current live info: %s", describeLiveInfo(liveInfo));
            // stopVideo clears liveInfo, so a later add of the same stream does not restart
            // playback unless startVideo is called again.
            stopVideo();
        }
    }

    @Override
    public void onNoLiveInfoSet() {
        Logger.info(TAG, "onNoLiveInfoSet:");
    }

    private void innerStartVideo(LiveInfo liveInfo) {
        // The player must exist before the scale mode and startPlay are applied to it.
        createLivePlayerIfNeeded(liveInfo);

        VideoQuality videoQuality = VideoQualityManager.getInstance().getVideoQuality();

        Logger.infoFormat(TAG, "innerStartVideo, liveInfo: %s, video quality: %s", describeLiveInfo(liveInfo), videoQuality);

        setScaleModeIfPlayerCreated(scaleMode);

        if (isOnPause) {
            Logger.info(TAG, "ignore innerStartVideo, mIsOnPause");
        } else {
            player.startPlay(videoQuality);
            // Stores back the same quality it just read from the manager.
            VideoQualityManager.getInstance().setVideoQuality(videoQuality);
        }
    }

    private void innerStopVideo() {
        if (player != null) {
            Logger.infoFormat(TAG, "innerStopVideo, current live info: %s", describeLiveInfo(liveInfo));
            player.stopPlay();

            // The player is unregistered but not released; release or the next player creation
            // releases it.
            PlayerManager.getInstance().removePlayer(player);

            resetData();
        }
    }

    private void setPaused(boolean isPaused) {
    }

    private boolean containsLiveInfo(Collection<LiveInfo> liveInfoSet) {
        // Membership uses the set's contains, so it depends on LiveInfo equality; with no current
        // stream the result is false.
        return liveInfo != null && liveInfoSet.contains(liveInfo);
    }

    private void resetData() {
        Logger.info(TAG, "resetData");
        liveInfo = null;
    }

    private void createLivePlayerIfNeeded(LiveInfo liveInfo) {
        // Compares by reference: a LiveInfo equal to the player's but a different object still
        // causes a new player to be built.
        if (player == null || this.liveInfo == null || player.getLiveInfo() != liveInfo) {
            Logger.info(TAG, "--------createLivePlayerIfNeeded called with: liveInfo = [" + describeLiveInfo(liveInfo) + "]");

            if (player != null) {
                player.stopPlay();
                PlayerManager.getInstance().removePlayer(player);
                player.release();
            }

            player = new LivePlayer(context, liveInfo);
            // H.265 decoding is turned off for every player created here.
            player.setH265Preferred(false);

            PlayerManager.getInstance().addPlayer(player);

            // The same singleton handlers are attached to each new player.
            player.addPlayerEventHandler(PlayerEventHandler.getInstance());
            player.addQosEventHandler(QosEventHandler.getInstance());
            player.addViewerEventHandler(ViewerEventHandler.getInstance());

            View videoView = player.getVideoView();
            addVideoView(videoView);
        } else {
            Logger.info(TAG, "createLivePlayerIfNeeded ignored, same live info");
        }

    }

    private void addVideoView(View videoView) {
        // A null view, or the view already shown, leaves the container unchanged.
        if (videoView != null && videoView != this.videoView) {
            if (this.videoView != null) {
                Logger.info(TAG, "addVideoView, remove pre video view");
                // Removing the previous view keeps just one player view from this flow in the
                // container.
                container.removeView(this.videoView);
            }
            container.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.videoView = videoView;

            Logger.infoFormat(TAG, "addVideoView, video view count: %d, current live info: %s", container.getChildCount(), describeLiveInfo(liveInfo));
        } else {
            Logger.warnFormat(TAG, "addVideoView ignored, videoView: %s, mVideoView: %s, currentLiveInfo: %s", videoView, this.videoView, liveInfo);
        }
    }

    private void setScaleModeIfPlayerCreated(VideoScaleMode mode) {
        if (player != null && mode != null) {
            int result = player.setScale(mode.toFlowScaleMode());
            // A result of 0 counts as success; any other code is logged as a failure and the mode
            // is not retried.
            if (result == 0) {
                Logger.info(TAG, "setScaleModeIfPlayerCreated called with: scaleMode = [" + mode + "]");
            } else {
                Logger.errorFormat(TAG, "setScaleModeIfPlayerCreated failed, scaleMode: %s, result: %d", mode, result);
            }
        }
    }

    private String describeLiveInfo(LiveInfo liveInfo) {
        return LiveInfoFormatter.format(liveInfo);
    }

}
