/*
 * Tracks playback timing for the video of the anchor at mic position zero and reports it through
 * VideoStatusDispatcher. startVideo stamps the start time, a stream-changed callback from the
 * media layer turns it into a load duration, and a stream-stopped callback turns it into a play
 * duration and drops the entry. All three share one VideoPlayInfo per VideoId in playStatusMap, so
 * both durations are measured from the time startVideo stored. Events for any other user are
 * logged and ignored.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.playstatus;

import android.annotation.SuppressLint;

import com.duowan.datacore.sdkwrapper.livevideo.api.mic.MicUserInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.mic.MicUserInfoManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoPlayInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaCallbacks;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaListenerRegistry;
import com.duowan.mobile.utils.CollectionUtils;
import com.norletix.video.MediaCallback;

import java.util.HashMap;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class VideoPlayStatusManager implements MediaCallbacks.FirstFrameRenderListener, MediaCallbacks.VideoStreamInfoListener {

    private static final String TAG = "VideoPlayStatusManager";

    /**
     * Lookups use HashMap semantics, so a callback's VideoId finds the entry stored by startVideo
     * only if VideoId's equals and hashCode match by value.
     */
    @SuppressLint("UseSparseArrays")
    private Map<VideoId, VideoPlayInfo> playStatusMap = new HashMap<>();

    /**
     * The JVM creates INSTANCE on the first getInstance call, which is also when the constructor
     * registers with MediaListenerRegistry.
     */
    private static final class InstanceHolder {
        private static final VideoPlayStatusManager INSTANCE = new VideoPlayStatusManager();
    }

    private VideoPlayStatusManager(){
        MediaListenerRegistry.addVideoStreamInfoListener(this);
        MediaListenerRegistry.addFirstFrameRenderListener(this);
    }

    public static VideoPlayStatusManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Calling this again for the same id overwrites the start time, which restarts both durations.
     */
    public void startVideo(VideoId videoId){
        if (!isFirstMicUser(videoId)) {
            YLog.info(TAG, "onStartVideo not firstMicUser: videoId:%s", videoId);
            return;
        }

        // Keys the entry on a fresh VideoId filled by copyFrom rather than on the caller's object.
        LiveInfo info = new LiveInfo();
        info.videoId = new VideoId();
        info.videoId.copyFrom(videoId);
        VideoPlayInfo playInfo = getOrCreatePlayStatus(info);
        playInfo.playStartTime = System.currentTimeMillis();

        VideoStatusDispatcher.getInstance().notifyPlayStart(playInfo);
    }

    @Override
    public void onVideoStreamStarted(LiveInfo liveInfo) {

    }

    @Override
    public void onVideoStreamChanged(LiveInfo liveInfo) {
        if (liveInfo == null) {
            YLog.error(TAG, "onVideoStreamStart: null info");
            return;
        }
        
        if (!isFirstMicUser(liveInfo.videoId)) {
            YLog.info(TAG, "onVideoStreamStart not firstMicUser: info:%s", liveInfo);
            return;
        }
        
        VideoPlayInfo playInfo= getOrCreatePlayStatus(liveInfo);
        // Example: startVideo at 1000 ms and this callback at 1800 ms give loadDurationInMillis
        // 800; a repeat callback recomputes it from the same start.
        calculateLoadDuration(playInfo);
        VideoStatusDispatcher.getInstance().notifyStreamStart(playInfo);
    }

    @Override
    public void onVideoStreamStopped(LiveInfo liveInfo) {
        if (liveInfo == null) {
            YLog.error(TAG, "onVideoStreamStop: null info");
            return;
        }
        
        if (!isFirstMicUser(liveInfo.videoId)) {
            YLog.info(TAG, "onVideoStreamStop not firstMicUser: info:%s", liveInfo);
            return;
        }

        // Example: start at 1000 ms and stop at 61000 ms give playDurationInMillis 60000, which
        // includes the load time because both durations share playStartTime.
        VideoPlayInfo playInfo= getOrCreatePlayStatus(liveInfo);
        calculatePlayDuration(playInfo);

        // 注意清理播放信息，避免内存泄露
        VideoStatusDispatcher.getInstance().notifyStreamStop(playInfo);
        // Removing only after notifying lets listeners see the final entry; a later event for this
        // id creates a new entry that startVideo has not stamped.
        playStatusMap.remove(liveInfo.videoId);
    }

    @Override
    public void onFirstFrameRender(MediaCallback.FirstVideoFrameRenderNotify info) {
    }

    private void calculateLoadDuration(VideoPlayInfo playStatus) {
        // A start time of zero or less is reported as -1 rather than as the elapsed time since the
        // epoch that the subtraction would give.
        if (playStatus.playStartTime <= 0) {
            YLog.error(TAG, "calculateLoadDuration failed, play start time is 0");
            playStatus.loadDurationInMillis = -1;
            return;
        }

        playStatus.loadDurationInMillis = System.currentTimeMillis() - playStatus.playStartTime;
    }

    private void calculatePlayDuration(VideoPlayInfo playStatus) {
        if (playStatus.playStartTime <= 0) {
            YLog.error(TAG, "calculatePlayDuration failed, play start time is 0");
            playStatus.playDurationInMillis = -1;
            return;
        }

        playStatus.playDurationInMillis = System.currentTimeMillis() - playStatus.playStartTime;
    }
    
    /**
     * Creates and stores an entry on a miss, then refreshes stream info on every call, hit or
     * miss. A null id would skip the lookup and store under the null key, but the shown callers
     * filter null ids out first.
     */
    private VideoPlayInfo getOrCreatePlayStatus(LiveInfo channelInfo) {
        VideoPlayInfo playStatus = null;

        if (channelInfo.videoId != null) {
            playStatus = playStatusMap.get(channelInfo.videoId);
        }
        if (playStatus == null) {
            playStatus = new VideoPlayInfo(channelInfo.videoId);
            playStatusMap.put(channelInfo.videoId, playStatus);
        }

        updateStreamInfo(playStatus, channelInfo);
        return playStatus;
    }

    private void updateStreamInfo(VideoPlayInfo playStatus, LiveInfo channelInfo) {
        if (!CollectionUtils.isEmpty(channelInfo.streamInfoList)) {

            // 目前默认只取第一个流信息
            playStatus.streamInfo = channelInfo.streamInfoList.get(0);
        }
    }

    /**
     * Builds a new MicUserInfoManager per call and also requires the uid to match the video's; a
     * null id or no mic user gives false.
     */
    private boolean isFirstMicUser(VideoId videoId) {
        if (videoId != null) {
            // 匹配麦序为0（首位）的主播信息
            MicUserInfoManager manager = new MicUserInfoManager();
            MicUserInfo micUserInfo = manager.getMicUserInfo();
            if (micUserInfo != null) {
                return micUserInfo.getMicPos() == 0 && micUserInfo.getUserUid() == videoId.getUid();
            }
        }
        return false;
    }
}
