/*
 * Shows a remote live video inside a caller-supplied container by adding one video layout to it
 * and linking a decoder view to the stream that belongs to the currently bound video id.
 * bindSource records that id and links any stream already listed in the shared live info holder,
 * while stream start and stop callbacks from the media listener registry link or unlink later
 * arrivals. Decode info callbacks replace the view when the stream switches between hardware and
 * software decoding. The play state gates linking, since only START lets a stream be subscribed,
 * and release must be called to take the instance out of the static registry.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.ui.view.VideoView;
import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.event.ChannelUserTracker;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.playstatus.VideoPlayStatusManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoScaleMode;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.stream.impl.StreamInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.LiveInfoListHolder;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaCallbacks;
import com.duowan.framework.utils.StringUtils;
import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.norletix.video.MediaCallback;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.decoder.VideoDecoderCenterExt;
import com.yy.videoplayer.videoview.YSpVideoView;

import java.util.List;

import tv.yy.com.ylog.YLog;

/**
 * Video view holder Implementation.
 */
public class AudienceVideoViewImpl implements VideoView,
        MediaCallbacks.VideoStreamInfoListener, MediaCallbacks.VideoDecodeInfoListener {

    private static final String TAG = "AudienceVideoViewImpl";

    private Context context;
    /**
     * Never reassigned: innerStartVideo copies into it and resetData clears it, and every event
     * filter compares against this instance.
     */
    private VideoId videoId = new VideoId();
    /**
     * Null until the first start, which counts as neither PAUSE nor START, so the first resume
     * call does start.
     */
    private VideoPlayState playState;

    private YVideoViewLayout videoViewLayout;
    /**
     * Non-null only between initVideoView and unInitVideoView, or after a decode-info recreation.
     */
    private YSpVideoView videoView;

    /**
     * Non-null exactly while a stream is linked; isSubscribed and shouldRecreateVideoView read it.
     */
    private StreamInfo subscribedStream;

    /**
     * Stored in raw form and applied only when initVideoView runs, so a change reaches the screen
     * on the next subscribe.
     */
    private VideoConstant.ScaleMode scaleMode;

    private ViewGroup container;

    /**
     * Registration puts this instance in static listener lists, where it stays until release.
     */
    public AudienceVideoViewImpl(ViewGroup container) {
        this.context = container.getContext();
        this.container = container;

        createVideoViewLayout();
        registerEventListeners();
    }

    private void createVideoViewLayout() {
        videoViewLayout = new YVideoViewLayout(context);
        // Both -1 values are MATCH_PARENT, so the layout fills the container.
        container.addView(videoViewLayout, -1, -1);
    }

    @Override
    public void bindSource(VideoId videoId) {
        YLog.infoFormat(TAG, "startVideo() called with: videoId:%s, this---->:%s", videoId, this);

        // Binding the same id while paused just resumes; otherwise the old link is dropped before
        // innerStartVideo overwrites the id, because callbacks for the old id would be ignored
        // afterwards.
        if (!resumeVideoIfNeeded(videoId)) {
            if (isSubscribed()) {
                unSubscribeVideo(subscribedStream);
            }
            innerStartVideo(videoId);
        }
    }

    @Override
    public void stop() {
        YLog.infoFormat(TAG, "stopVideo() called, this---->%s", this);
        // With STOP set, later stream-start callbacks no longer subscribe until a new start.
        playState = VideoPlayState.STOP;

        // If nothing is linked, unSubscribeVideo only logs and returns, so calling stop twice is
        // harmless.
        unSubscribeVideo(subscribedStream);

        // clears the current video id as the last step
        resetData();
    }

    private void registerEventListeners() {
        MediaListenerRegistry.addVideoStreamInfoListener(this);
        MediaListenerRegistry.addVideoDecodeInfoListener(this);
    }

    private void unregisterEventListeners() {
        MediaListenerRegistry.removeVideoStreamInfoListener(this);
        MediaListenerRegistry.removeVideoDecodeInfoListener(this);
    }

    private void notifyHeartBeatStreamStop() {
        YLog.infoFormat(TAG, "notifyVideoHeartBeatReporterStreamStop: mVideoId:%s", videoId);

        // The tracker receives a LiveInfo that carries only a copy of the current id.
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.videoId = new VideoId();
        liveInfo.videoId.copyFrom(videoId);

        ChannelUserTracker.getInstance().onVideoStreamStopped(liveInfo);
    }


    @Override
    public void pause() {
        YLog.infoFormat(TAG, "pauseVideo(), this---->%s", this);

        // The guard makes repeated pause calls a no-op, so the tracker hears one stop per pause,
        // and videoId is kept so resume can relink the same video.
        if (playState != VideoPlayState.PAUSE) {
            playState = VideoPlayState.PAUSE;
            unSubscribeVideo(subscribedStream);

            notifyHeartBeatStreamStop();
        }
    }

    @Override
    public void resume() {
        YLog.infoFormat(TAG, "resumeVideo(), this---->%s", this);

        // Skipped when already started, so there is no second start and no relink.
        if (playState != VideoPlayState.START) {
            playState = VideoPlayState.START;
            innerStartVideo(videoId);
        }
    }

    @Override
    public void release() {
        YLog.infoFormat(TAG, "release() called, this---->%s", this);

        // stop runs first, so the link is removed while the listeners are still registered.
        stop();
        unregisterEventListeners();
    }

    @Override
    public void setScaleMode(VideoScaleMode scaleMode) {
        if (scaleMode == null) {
            YLog.info(TAG, "setScaleMode: null scaleMode");
        } else {

            YLog.infoFormat(TAG, "setScaleMode: scaleMode:%s, mScaleMode:%s", scaleMode, this.scaleMode);
            // Only the stored mode changes here; a view that is already linked keeps its mode.
            if (!scaleMode.toRawScaleMode().equals(this.scaleMode)) {
                this.scaleMode = scaleMode.toRawScaleMode();
            }
        }
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return videoView != null ? videoView.getVideoScreenshot() : null;
    }

    @Override
    public void onVideoStreamStarted(LiveInfo liveInfo) {
        // Callbacks arrive for every video, so anything for another id is dropped.
        if (!isCurrentLiveInfo(liveInfo)) {
            YLog.infoFormat(TAG, "onVideoStreamArrive() called, not current live info, return, liveInfo: %s, mVideoId: %s", liveInfo, videoId);
            return;
        }

        YLog.infoFormat(TAG, "onVideoStreamArrive() called with: liveInfo:%s, this---->%s", liveInfo, this);

        // Null when the live info has no streams, in which case nothing is linked.
        StreamInfo streamInfo = getStreamInfo(liveInfo);
        if (streamInfo != null) {
            tryToSubscribeVideo(streamInfo);
        }
    }

    @Override
    public void onVideoStreamStopped(LiveInfo liveInfo) {
        if (!isCurrentLiveInfo(liveInfo)) {
            YLog.infoFormat(TAG, "onVideoStreamStop() called, not current live info, return, mVideoId: %s, liveInfo: %s", this.videoId, liveInfo);
            return;
        }

        YLog.infoFormat(TAG, "onVideoStreamStop() called with: liveInfo:%s, this---->%s", liveInfo, this);

        StreamInfo streamInfo = getStreamInfo(liveInfo);
        if (streamInfo != null) {
            unSubscribeVideo(streamInfo);
        }
    }

    @Override
    public void onVideoStreamChanged(LiveInfo liveInfo) {
        if (!isCurrentLiveInfo(liveInfo)) {
            return;
        }

        YLog.infoFormat(TAG, "onVideoStreamStart, mVideoId: %s, live info: %s, this---->%s", this.videoId, liveInfo, this);
    }

    @Override
    public void onVideoDecodeInfo(MediaCallback.VideoDecodeInfo decodeInfo) {
        // Decode info only matters while a stream is linked.
        if (!isSubscribed()) {
            YLog.infoFormat(TAG, "onVideoDecodeInfoArrive called, has not subscribe video, ignore. mVideoId: %s", videoId);
            return;
        }

        if (!shouldRecreateVideoView(decodeInfo)) {
            YLog.infoFormat(TAG, "onVideoDecodeInfoArrive, no need to recreate video view, ignore. mVideoId: %s", videoId);
            return;
        }

        YLog.infoFormat(TAG, "onVideoDecodeInfoArrive, recreate video view and try to subscribe video, decoderInfo:%s, this---->%s", decodeInfo, this);

        // unlink the stream, recreate the view for the new decoder type and link the stream again
        StreamInfo streamInfo = new StreamInfo(decodeInfo.ownerId, decodeInfo.streamId);
        unSubscribeVideo(streamInfo);
        videoView = videoViewLayout.clearAndCreateNewView(decodeInfo.decoderType);
        tryToSubscribeVideo(streamInfo);
    }

    private void innerStartVideo(VideoId videoId) {
        YLog.infoFormat(TAG, "innerStartVideo() called with: videoId:%s, mVideoId:%s", videoId, this.videoId);

        // START must be set before the subscribe attempt, because tryToSubscribeVideo ignores any
        // other state.
        VideoPlayStatusManager.getInstance().startVideo(videoId);
        this.videoId.copyFrom(videoId);
        playState = VideoPlayState.START;

        tryToSubscribeVideoByLiveInfoList();
    }

    private boolean resumeVideoIfNeeded(VideoId videoId) {
        // Example: after pause with id X, bindSource(X) takes this branch and resumes, while
        // bindSource(Y) returns false and leads to a fresh start.
        if (playState == VideoPlayState.PAUSE && this.videoId.equals(videoId)) {
            YLog.info(TAG, "resumeVideoIfNeeded() called with: videoId = [" + videoId + "]");
            resume();
            return true;
        }
        return false;
    }

    private void tryToSubscribeVideo(StreamInfo streamInfo) {
        // A null stream or any state other than START only logs.
        if (streamInfo != null && playState == VideoPlayState.START) {
            subscribeVideo(streamInfo);
        } else {
            YLog.infoFormat(TAG, "tryToSubscribeVideo ignored, streamInfo: %s, play state: %s", streamInfo, playState);
        }
    }

    private void tryToSubscribeVideoByLiveInfoList() {
        // Lets a stream the holder already knows about be linked right away, without waiting for
        // an onVideoStreamStarted callback.
        List<LiveInfo> liveInfoList = LiveInfoListHolder.getInstance().getLiveInfoList();
        YLog.infoFormat(TAG, "tryToSubscribeVideoByLiveInfoList() called, liveInfoList: %s", liveInfoList);

        LiveInfo liveInfo = findLiveInfoOfCurrentVideo(liveInfoList);
        // The lookup already matched the id, so in effect this only filters out a null result.
        if (isCurrentLiveInfo(liveInfo)) {
            tryToSubscribeVideo(getStreamInfo(liveInfo));
        }
    }

    private void subscribeVideo(StreamInfo streamInfo) {
        if (streamInfo == null) {
            YLog.error(TAG, "subscribeVideo: null stream info");
            return;
        }

        // Each subscribe uses the view already created for the decoder type, or a new default view
        // in the layout, before linking the stream to it.
        initVideoView();
        // The view is prepared first because the link needs a non-null view created by
        // initVideoView.
        MediaManager.getInstance().linkVideoViewToStream(videoView, streamInfo);

        subscribedStream = streamInfo;
        YLog.infoFormat(TAG, "============subscribeVideo, mVideoId: %s, streamInfo: %s", videoId, streamInfo);
    }

    private void unSubscribeVideo(StreamInfo streamInfo) {
        if (streamInfo == null) {
            YLog.error(TAG, "unSubscribeVideo failed, stream info is null");
            return;
        }

        YLog.infoFormat(TAG, "unSubscribeVideo===============, streamInfo: %s", streamInfo);
        // Unlinks with whatever view is current, then removes every view from the layout and
        // undoes the decoder-center registration.
        MediaManager.getInstance().unLinkVideoViewToStream(videoView, streamInfo);

        unInitVideoView();
        subscribedStream = null;
    }

    private void initVideoView() {
        YLog.info(TAG, "initVideoView");

        if (videoView == null) {
            videoView = videoViewLayout.clearAndCreateNewView();
        }

        // Registers the view with the decoder center before linking; UnSetVideoView in
        // unInitVideoView undoes this.
        VideoDecoderCenterExt.PreSetVideoView(videoView, null);
        if (this.scaleMode != null && videoView != null) {
            this.videoView.setScaleMode(this.scaleMode);
        }
    }

    private void unInitVideoView() {
        YLog.info(TAG, "unInitVideoView");

        videoViewLayout.removeAllVideoViews();
        videoView = null;
        VideoDecoderCenterExt.UnSetVideoView();
    }

    // Returns the first stream of the live info if it belongs to the current video
    @Nullable
    private StreamInfo getStreamInfo(@Nullable LiveInfo liveInfo) {
        // Example: streams [A, B] for the current id give A; an empty list or another id gives
        // null.
        if (liveInfo != null && videoId.equals(liveInfo.videoId) && !StringUtils.isEmpty(liveInfo.streamInfoList)) {
            return (StreamInfo) liveInfo.streamInfoList.get(0);
        }
        return null;
    }

    @Nullable
    private LiveInfo findLiveInfoOfCurrentVideo(List<LiveInfo> liveInfoList) {
        // Returns the first entry whose id matches; an empty list gives null.
        if (!StringUtils.isEmpty(liveInfoList)) {
            for (LiveInfo liveInfo : liveInfoList) {
                if (videoId.equals(liveInfo.videoId)) {
                    return liveInfo;
                }
            }
        }
        return null;
    }

    private boolean isSubscribed() {
        return subscribedStream != null;
    }

    private boolean isCurrentLiveInfo(LiveInfo liveInfo) {
        return liveInfo != null && videoId.equals(liveInfo.videoId);
    }

    private void resetData() {
        YLog.info(TAG, "resetData() called");

        // The id is cleared last, so the unlink done before it still logged and ran against the
        // old id.
        videoId.clear();
        subscribedStream = null;
    }

    private boolean shouldRecreateVideoView(@NonNull MediaCallback.VideoDecodeInfo decodeInfo) {
        // Only the linked stream counts, compared by streamId with ==. Decoder type 1 recreates
        // unless the view is already SFHardView or TXHardView, and type 0 recreates only when the
        // view is one of those two. Example: a soft view receiving type 1 gives true, a TXHardView
        // receiving type 1 gives false, and any other decoder type gives false.
        if (videoView != null && subscribedStream != null && subscribedStream.streamId == decodeInfo.streamId) {
            YSpVideoView.ViewType oldVideoViewType = videoView.getViewType();

            boolean shouldRecreate = false;
            String decoderTypeStr = null;
            if (decodeInfo.decoderType == 1) {
                decoderTypeStr = "ANDROID_HARD_DECODER1";
                shouldRecreate = oldVideoViewType != YSpVideoView.ViewType.SFHardView && oldVideoViewType != YSpVideoView.ViewType.TXHardView;
            } else if (decodeInfo.decoderType == 0) {
                decoderTypeStr = "SOFT_DEOCDER";
                shouldRecreate = oldVideoViewType == YSpVideoView.ViewType.SFHardView || oldVideoViewType == YSpVideoView.ViewType.TXHardView;
            }

            if (shouldRecreate) {
                YLog.infoFormat(TAG, "shouldRecreateVideoView, oldVideoViewType: %s, decoderType: %s", oldVideoViewType, decoderTypeStr);
            }
            return shouldRecreate;
        }

        return false;
    }

    /**
     * START is set by innerStartVideo and resume, STOP by stop, and PAUSE by pause.
     */
    private enum VideoPlayState {
        START, STOP, PAUSE
    }
}
