/*
 * Turns each stream-config callback from the media library into a StreamConfigInfo and, unless the
 * config belongs to a stream already reported stopped, runs it through line selection, session
 * tracking, interceptors, broadcast-group selection and layout update in that order. It also
 * listens for video stream start, change and stop events to keep a record of the last stopped
 * stream, which the config callback checks. A stop is only recorded once a start has been seen.
 * Both register and unregister clear that state, so a new session begins without a stale stop
 * record.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.event.ChannelUserTracker;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaCallbacks;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector.BroadCastGroupSelector;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector.LineRoadSelector;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.UserStreamInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor.BroadCastGroupInterceptorManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.streamconfig.StreamConfigInfoParser;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.layout.VideoLayoutConfigManager;
import com.norletix.video.MediaCallback;

import tv.yy.com.ylog.YLog;

/**
 * 流配置观察者。
 * 负责将媒体库回调通知的stream config等转换成业务使用的实体类StreamConfigInfo，
 * 并在分发到各个流配置Handler处理前，做一些预处理，比如线路的选择。
 */
public class StreamConfigInfoObserver
        implements MediaCallbacks.StreamConfigListener, MediaCallbacks.VideoStreamInfoListener {

    private StreamConfigInfoParser streamConfigConverter = new StreamConfigInfoParser();

    /**
     * Last stopped stream. Only onVideoStreamStopped sets it, and only after a start; start,
     * change and reset clear it. While it is null, no config is skipped.
     */
    private LiveInfo streamInfo;

    /**
     * Guards onVideoStreamStopped: a stop that arrives before any start is logged and not
     * recorded.
     */
    private boolean hasStreamArrived;

    public void register() {
        MediaListenerRegistry.addStreamConfigListener(this);
        MediaListenerRegistry.addVideoStreamInfoListener(this);

        // Cleared after the listeners are added, so a stop record from an earlier session cannot
        // suppress the first configs of this one.
        reset();
    }

    public void unregister() {
        MediaListenerRegistry.removeStreamConfigListener(this);
        MediaListenerRegistry.removeVideoStreamInfoListener(this);

        reset();
    }

    private void reset() {
        streamInfo = null;
        hasStreamArrived = false;
    }

    @Override
    public void onStreamConfigInfo(MediaCallback.MediaCallbackData mediaCallbackData) {
        // 打印流配置信息，方便调试排查问题
        StreamConfigInfoPrinter.printStreamConfigInfo(mediaCallbackData);

        // 按照业务需要，将媒体库的流配置信息转换为业务使用的模型
        BroadCastGroupInterceptorManager manager = new BroadCastGroupInterceptorManager();
        StreamConfigInfo streamConfigInfo = streamConfigConverter.parseStreamConfig(mediaCallbackData);

        // Line selection must run before broadcast-group selection, because
        // selectByCurrentResolution reads the line road and appId that selectLineRoad stores.
        if (isLiveStopped(streamInfo, streamConfigInfo)) {
            YLog.kw(TAG, "live stopped, no need to process streamConfigInfo");
        } else {
            // 选择线路
            LineRoadSelector.getInstance().selectLineRoad(streamConfigInfo);
            ChannelUserTracker.getInstance().setMediaSession(streamConfigInfo);

            // 修改后续处理的StreamConfigInfo信息
            manager.registerDefaultInterceptors().intercept(streamConfigInfo);

            // 选择BroadCastGroup
            BroadCastGroupSelector.getInstance().selectByCurrentResolution();

            // 更新布局配置
            VideoLayoutConfigManager.getInstance().updateStreamConfig(streamConfigInfo);
        }
    }

    /**
     * Treats a config as belonging to the recorded stopped stream when its first micPos 0 entry
     * has the same uid and publishId. For example, a stop for uid 100 / publishId 7 against a
     * first-mic entry 100 / 7 returns true, and the config is dropped. With no recorded stop, a
     * null videoId or a null config it returns false. A config with no micPos 0 entry returns
     * true. It runs before selectLineRoad, so it sees the entries before they are merged.
     */
    private boolean isLiveStopped(LiveInfo streamInfo, StreamConfigInfo streamConfigInfo) {
        final String TAG = "StreamConfigInfoObserver";
        YLog.kx(TAG, "isLiveStopped info:%s", streamInfo);
        if (streamInfo == null || streamInfo.videoId == null) {
            return false;
        }

        if (streamConfigInfo == null) {
            return false;
        }

        UserStreamInfo user = null;

        for (UserStreamInfo tmp : streamConfigInfo.userStreamInfoList) {
            if (tmp.micPos == 0) {
                user = tmp;
                break;
            }
        }

        if (user == null) {
            YLog.lk(TAG, "isLiveStopped no first mic user");
            return true;
        }

        return streamInfo.videoId.getUid() == user.uid
                && streamInfo.videoId.getPublishId() == user.publishId;
    }

    @Override
    public void onVideoStreamStarted(LiveInfo info) {
        // A new stream supersedes any earlier stop, so the stop record is cleared.
        hasStreamArrived = true;

        streamInfo = null;
    }

    @Override
    public void onVideoStreamChanged(LiveInfo info) {
        streamInfo = null;
    }

    @Override
    public void onVideoStreamStopped(LiveInfo info) {
        if (hasStreamArrived) {
            streamInfo = info;
        } else {
            YLog.kx(TAG, "onVideoStreamStop mHasStreamArrived is false, info:%s", info);
        }
    }

    private static final String TAG = "StreamConfigInfoObserver";
}
