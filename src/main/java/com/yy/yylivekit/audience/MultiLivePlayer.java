/*
 * Plays several live streams at once inside one MultiMediaView, split into slots by the given
 * VideoPositions, with slot capacity taken from ListChecks.getMaxCount. Callers add or remove
 * LiveInfo sets, and startPlay subscribes the first StreamInfo of each one, registers it with
 * SubscribHandler.instance, runs execute once per batch and announces onLiveStart. The view is not
 * linked at subscribe time. Instead, linking happens when the engine reports a video stream ADDED
 * through message 1003, and slot indexes are the stream's seat minus one. Engine messages arrive
 * on the main looper through msgHandler and are mapped back to a LiveInfo by slot index before QoS
 * handlers are called. The shared enableAudio and enableVideo flags decide which parts of each
 * stream are requested.
 */
package com.yy.yylivekit.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.norletix.video.MediaEvent;
import com.yy.MediaEngine;
import com.yy.MediaEngineProvider;
import com.yy.mobile.YYHandler;
import com.yy.videoplayer.videoview.IVideoInfoCallback;
import com.yy.videoplayer.videoview.VideoPosition;
import com.yy.videoplayer.videoview.YMultiVideoViewParams;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.stats.StatsReporter;
import com.yy.yylivekit.model.AudioInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoInfo;
import com.yy.yylivekit.utils.CollectionUtils;
import com.bratevik.utils.ListChecks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * player supporting multi live streams.
 */
public  class MultiLivePlayer extends AbsLivePlayer implements ILivePlayer {
    private final Context context;
    private final MediaEngine mediaSDK;
    /**
     * Streams currently held by the player, guarded by synchronizing on this set in addLiveInfos,
     * removeLiveInfos and startPlay. startPlay refuses to run while it holds more than maxCount
     * entries.
     */
    private final Set<LiveInfo> liveIdxInfos;   //多视频流不感知用户
    private final MultiMediaView mediaView;
    /**
     * Slot count derived from the positions; it sizes the multi-view parameters and caps the live
     * set in startPlay.
     */
    private final Integer maxCount;
    private final VideoPosition[] videoPositions;
    /**
     * Subscription flags, both true at construction, passed to subscribe on every start and stop
     * so that unsubscribe builds the same filtered stream as subscribe did.
     */
    private Boolean enableVideo;
    private Boolean enableAudio;

    /**
     * The view enters multi-view mode with maxCount slots and the draw positions before any stream
     * can be linked. msgHandler is registered with the engine so that status events can trigger
     * linking, and release removes it.
     */
    public MultiLivePlayer(Context cxt, VideoPosition[] videoPositions) {
        context = cxt;
        mediaSDK = MediaEngineProvider.getInstance().getEngine();
        liveIdxInfos = new HashSet<>();
        this.videoPositions = videoPositions;
        mediaView = new MultiMediaView(cxt);
        maxCount = ListChecks.getMaxCount(videoPositions);
        mediaSDK.addMessageHandler(msgHandler);
        YMultiVideoViewParams param = new YMultiVideoViewParams(maxCount);
        param.mDrawPosition = videoPositions;
        mediaView.enterMultiVideoViewMode(param);
        mediaSDK.addMessageHandler(msgHandler);

        enableVideo = new Boolean(true);
        enableAudio = new Boolean(true);
    }

    /**
     * Re-subscribes the first stream of every held LiveInfo with the current audio flag and the
     * new video flag. The view is told to force creation first. enableVideo is stored only when at
     * least one subscribe returns a stream, so with an empty set, or only empty stream lists, the
     * flag stays unchanged. For example, false with two LiveInfos resubscribes both with video
     * null and audio kept.
     */
    public void setEnableVideo(boolean enable) {
        AppLogger.debug(this, "MultiLivePlayer | setVideoEnabled:" + enable);
        mediaView.setForceCreate(true);
        for (LiveInfo oneLiveInfo : liveIdxInfos) {
            StreamInfo oneStreamInfo = null;
            if (!ListChecks.isEmpty(oneLiveInfo.streamInfoList)) {
                oneStreamInfo = oneLiveInfo.streamInfoList.get(0);
            }
            StreamInfo current = subscribe(oneStreamInfo, enableAudio, enable);
            if (current != null) {
                enableVideo = enable;
            }
        }
    }

    public View getVideoView() {
        return mediaView;
    }

    /**
     * Returns the live set itself, not a copy, so changes made by the caller are seen by
     * startPlay, stopPlay and event lookup.
     */
    public Set<LiveInfo> getLiveInfos() {
        return liveIdxInfos;
    }

    /**
     * Empty input returns 1002 without touching the set. Otherwise the entries are merged into the
     * HashSet, where equal LiveInfos collapse, and startPlay re-subscribes every held LiveInfo,
     * not only the new ones.
     */
    public int addLiveInfos(Set<LiveInfo> currentLiveInfo) {
        synchronized (liveIdxInfos) {
            if (ListChecks.isEmpty(currentLiveInfo)) {
                AppLogger.error(this, "addLiveInfos infoMap must not null");
                return 1002;
            }
            liveIdxInfos.addAll(currentLiveInfo);
        }
        return startPlay();
    }

    /**
     * stopPlayer runs while the entries are still in the set, so their slots are unlinked first.
     * They are removed only when it returns 0, and an empty input yields 1002 with the set left
     * unchanged.
     */
    public int removeLiveInfos(Set<LiveInfo> currentLiveInfo) {
        // 先清除surface attach
        int result = stopPlayer(currentLiveInfo);
        if (result == 0) {
            synchronized (liveIdxInfos) {
                liveIdxInfos.removeAll(currentLiveInfo);
            }
        }
        return result;
    }

    /**
     * 启动播放
     * videoInfo为空则：
     * 只订阅音频，enableVideo对应属性不做变化
     */
    public int startPlay() {
        // With more LiveInfos than slots it returns 1003 and subscribes nothing; for example,
        // maxCount 4 with 5 entries. An empty set still returns 0. Entries with no streams are
        // logged and skipped, and only the first StreamInfo of each is used.
        synchronized (liveIdxInfos) {
            if (liveIdxInfos.size() > maxCount) {
                return 1003;
            }
            if (!ListChecks.isEmpty(liveIdxInfos)) {
                for (final LiveInfo liveInfo : liveIdxInfos) {
                    // 空流标识错误，跳出
                    if (ListChecks.isEmpty(liveInfo.streamInfoList)) {
                        AppLogger.error(this, "MultiLivePlayer | startPlay current stream is nil:" + liveInfo);
                        continue;
                    }
                    StreamInfo streamInfo = subscribe(liveInfo.streamInfoList.get(0), enableAudio, enableVideo);
                    SubscribHandler.instance.registerStream(streamInfo);
                    iteratePlayerEventHandlers(new CollectionUtils.Visitor<PlayerEventHandler>() {
                        @Override
                        public void onVisit(PlayerEventHandler handler) {
                            handler.onLiveStart(MultiLivePlayer.this, liveInfo);
                        }
                    });
                }
                // Registrations are collected inside the loop and applied together by a single
                // execute after it.
                SubscribHandler.instance.execute();
            }
        }
        return 0;
    }

    /**
     * Leaves multi-view mode and deregisters the message handler. The live set and the
     * subscriptions are left as they are.
     */
    public void release() {
        if (mediaView != null) {
            mediaView.leaveMultiVideoViewMode();
        }
        mediaSDK.removeMessageHandler(msgHandler);
    }

    public Bitmap getVideoScreenShot() {
        return mediaView.getMuliVideoScreenShot();
    }

    /**
     * 停止播放
     */
    public int stopPlay() {
        return stopPlayer(liveIdxInfos);
    }

    /**
     * 获取视频的详细信息
     */
    public void setVideoInfoCallback(IVideoInfoCallback videoInfoCallback){
        if(null != mediaView){
            mediaView.setVideoInfoCallback(videoInfoCallback);
        }
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (mediaView != null) {
            mediaView.setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    /**
     * 停止播放
     */
    private int stopPlayer(Set<LiveInfo> currentLiveInfo) {
        // Locks the set passed in, which is liveIdxInfos only when called from stopPlay. For each
        // entry the same filtered StreamInfo as startPlay is rebuilt and unregistered. If the
        // stream has video, slot seat minus one is unlinked; for example, seat 1 maps to slot 0.
        // onStreamStop receives the original, unfiltered stream.
        synchronized (currentLiveInfo) {
            if (ListChecks.isEmpty(currentLiveInfo)) {
                AppLogger.error(this, "stopPlayer infoMap must not null");
                return 1002;
            }

            if (!ListChecks.isEmpty(currentLiveInfo)) {
                for (final LiveInfo liveInfo : currentLiveInfo) {
                    // 空流标识错误，跳出
                    if (ListChecks.isEmpty(liveInfo.streamInfoList)) {
                        AppLogger.error(this, "MultiLivePlayer | stopPlay current stream is nil:" + liveInfo);
                        continue;
                    }

                    final StreamInfo lastStream = liveInfo.streamInfoList.get(0);
                    if (lastStream == null) {
                        continue;
                    }

                    StreamInfo streamInfo = subscribe(lastStream, enableAudio, enableVideo);
                    SubscribHandler.instance.unRegisterStream(streamInfo);

                    if(lastStream.video != null) {
                        mediaView.unlink(lastStream.video.buzInfo.seat - 1);
                    }

                    iteratePlayerEventHandlers(new CollectionUtils.Visitor<PlayerEventHandler>() {
                        @Override
                        public void onVisit(PlayerEventHandler handler) {
                            handler.onStreamStop(MultiLivePlayer.this, liveInfo, lastStream);
                        }
                    });
                }
                // As in startPlay, one execute applies all unregistrations of the batch.
                SubscribHandler.instance.execute();
            }
        }
        return 0;
    }

    /**
     * Builds a new StreamInfo keeping audio and video only where the flag is on, and reports the
     * old and new pair to SubscribHandler.updateStream. For example, audio true and video false
     * gives StreamInfo(null, audio). A null input is logged and returns null, with nothing
     * reported.
     */
    private StreamInfo subscribe(StreamInfo lastStream, boolean enableAudio, boolean enableVideo) {
        StreamInfo streamInfo = null;
        if (lastStream != null) {     //当前播放的流信息不为空
            AudioInfo audio = null;
            VideoInfo video = null;

            if (enableAudio) {
                audio = lastStream.audio;
            }

            if (enableVideo) {
                video = lastStream.video;
            }

            streamInfo = new StreamInfo(video, audio);
            SubscribHandler.instance.updateStream(lastStream, streamInfo);
            AppLogger.debug(this, "MultiLivePlayer | subscribe, enableAudio:" + enableAudio + ",enableVideo:" + enableVideo);
        } else {
            AppLogger.error(this, "MultiLivePlayer | subscribe streamInfo = null");
        }
        return streamInfo;
    }

    /**
     * Matches the name against the video or audio stream name of every StreamInfo in every held
     * LiveInfo. It filters the engine's status messages 1001 to 1003 to streams this player owns.
     */
    private boolean isContain(String streamName) {
        for (LiveInfo entry : liveIdxInfos) {
            if (isContain(entry, streamName)) {
                return true;
            }
        }

        return false;
    }

    private boolean isContain(LiveInfo liveInfo, String streamName) {
        for (StreamInfo info : liveInfo.streamInfoList) {
            if ((info.video != null && info.video.streamName != null && info.video.streamName.equals(streamName))
                    || (info.audio != null && info.audio.streamName != null && info.audio.streamName.equals(streamName))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first StreamInfo's video name is compared. On a match it returns seat minus one as
     * the slot index, and when nothing matches it returns -1.
     */
    private int findStreamIndex(String streamName) {
        for (LiveInfo liveInfo : liveIdxInfos) {
            VideoInfo videoInfo = null;
            if (!ListChecks.isEmpty(liveInfo.streamInfoList)) {
                videoInfo = liveInfo.streamInfoList.get(0).video;
            }
            if (videoInfo != null && videoInfo.streamName.equals(streamName)) {
                return liveInfo.streamInfoList.get(0).video.buzInfo.seat - 1;
            }
        }
        return -1;
    }

    /**
     * Inverse of findStreamIndex: slot 2 matches the LiveInfo whose first stream's video seat is
     * 3. A negative slot is logged and yields null.
     */
    private LiveInfo findLiveInfo(int sdkSeatNo) {
        if (sdkSeatNo >= 0) {
            for (LiveInfo liveInfo : liveIdxInfos) {
                // 空流标识错误，跳出
                if (ListChecks.isEmpty(liveInfo.streamInfoList)) {
                    continue;
                }
                if (liveInfo.streamInfoList.get(0) != null && liveInfo.streamInfoList.get(0).video != null && liveInfo.streamInfoList.get(0).video.buzInfo.seat == sdkSeatNo + 1) {
                    return liveInfo;
                }
            }
        } else {
            AppLogger.error(this, "MultiLivePlayer | findLiveInfo , sdkSeatNo:" + sdkSeatNo);
        }
        return null;
    }

    /**
     * Unlike findStreamIndex, this checks the video name of every StreamInfo in a LiveInfo, not
     * only the first.
     */
    private LiveInfo findLiveInfoByName(String streamName) {
        for (LiveInfo liveInfo : liveIdxInfos) {
            for (StreamInfo streamInfo : liveInfo.streamInfoList) {
                if (streamInfo.video != null) {
                    if (streamInfo.video.streamName.equals(streamName)) {
                        return liveInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Bound to the main looper, so handlers run on the UI thread. msg.what selects the event kind
     * and msg.obj carries the matching MediaEvent payload, which is cast without a type check.
     */
    private final YYHandler msgHandler = new YYHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The QoS cases share one pattern: they ignore events whose streamId the view does
                // not hold, turn it into a slot through getStreamIdx, find the LiveInfo for that
                // slot, and drop the event if none matches.
                case 126:
                    final MediaEvent.VideoFirstFrameInfo videoFirstFrameInfo = (MediaEvent.VideoFirstFrameInfo) msg.obj;
                    if (videoFirstFrameInfo != null && mediaView.isExists(videoFirstFrameInfo.streamId)) {
                        final LiveInfo liveInfo = findLiveInfo(mediaView.getStreamIdx(videoFirstFrameInfo.streamId));
                        if (liveInfo == null) {
                            break;
                        }
                        iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                            @Override
                            public void onVisit(QosEventHandler handler) {
                                handler.onVideoStatus(MultiLivePlayer.this, liveInfo, videoFirstFrameInfo);
                            }
                        });
                    }
                    break;

                case 118:
                    AppLogger.debug(this, "MultiLivePlayer | onVideoDecoderInfo");
                    final MediaEvent.VideoDecoderInfo vdInfo = (MediaEvent.VideoDecoderInfo) msg.obj;
                    if (vdInfo != null && mediaView.isExists(vdInfo.streamId)) {
                        final LiveInfo liveInfo = findLiveInfo(mediaView.getStreamIdx(vdInfo.streamId));
                        if (liveInfo == null) {
                            break;
                        }
                        iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                            @Override
                            public void onVisit(QosEventHandler handler) {
                                handler.onVideoDecoderInfo(MultiLivePlayer.this, liveInfo, vdInfo);
                            }
                        });
                    }
                    break;


                case 136:
                    final MediaEvent.FirstFrameInfo firstFrameInfo = (MediaEvent.FirstFrameInfo) msg.obj;
                    if (firstFrameInfo != null && mediaView.isExists(firstFrameInfo.streamId)) {
                        final LiveInfo liveInfo = findLiveInfo(mediaView.getStreamIdx(firstFrameInfo.streamId));
                        if (liveInfo == null) {
                            break;
                        }
                        iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                            @Override
                            public void onVisit(QosEventHandler handler) {
                                handler.onPlayStatus(MultiLivePlayer.this, liveInfo, firstFrameInfo);
                            }
                        });
                    }
                    break;

                case 108:
                    final MediaEvent.FpsInfo fpsInfo = (MediaEvent.FpsInfo) msg.obj;
                    if (fpsInfo != null && mediaView.isExists(fpsInfo.streamId)) {
                        final LiveInfo liveInfo = findLiveInfo(mediaView.getStreamIdx(fpsInfo.streamId));
                        if (liveInfo == null) {
                            break;
                        }
                        iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                            @Override
                            public void onVisit(QosEventHandler handler) {
                                handler.onMediaInfo(MultiLivePlayer.this, liveInfo, fpsInfo);
                            }
                        });
                    }
                    break;

                case 111:
                    final MediaEvent.LossInfo lossInfo = (MediaEvent.LossInfo) msg.obj;
                    if (lossInfo != null && mediaView.isExists(lossInfo.streamId)) {
                        final LiveInfo liveInfo = findLiveInfo(mediaView.getStreamIdx(lossInfo.streamId));
                        if (liveInfo == null) {
                            break;
                        }
                        iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                            @Override
                            public void onVisit(QosEventHandler handler) {
                                handler.onNetworkStatus(MultiLivePlayer.this, liveInfo, lossInfo);
                            }
                        });
                    }
                    break;
                // Despite its payload name, this event is forwarded to handlers as
                // onSubscribeResult.
                case 109:
                    final MediaEvent.NoVideoInfo noVideoInfo = (MediaEvent.NoVideoInfo) msg.obj;
                    if (noVideoInfo != null && mediaView.isExists(noVideoInfo.streamId)) {
                        final LiveInfo liveInfo = findLiveInfo(mediaView.getStreamIdx(noVideoInfo.streamId));
                        if (liveInfo == null) {
                            break;
                        }
                        iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                            @Override
                            public void onVisit(QosEventHandler handler) {
                                handler.onSubscribeResult(MultiLivePlayer.this, liveInfo, noVideoInfo);
                            }
                        });
                    }
                    break;
                // Viewer statistics are not tied to a stream, so every viewer handler gets them
                // without any LiveInfo lookup.
                case 123:
                    AppLogger.debug(this, "LivePlayer | onVideoViewerStatInfo");
                    final MediaEvent.ViewerStatInfo vdsInfo = (MediaEvent.ViewerStatInfo) msg.obj;
                    if(null != vdsInfo){
                        iterateViewerEventHandlers(new CollectionUtils.Visitor<ViewerEventHandler>(){
                            @Override
                            public void onVisit(ViewerEventHandler handler) {
                                handler.onPlayerStateChanged(MultiLivePlayer.this,vdsInfo);
                            }
                        });
                    }
                    break;

                // Only streams held by this player are reported. The SubscribeStream span is
                // closed with the numeric status as text and its readable form as tagValue, and
                // then the module report is finished.
                case 1001: // 订阅状态回调
                    AppLogger.debug(this, "MultiLivePlayer | onLiveSubscibeStatus: ");
                    final MediaEvent.SubscribeStatusInfo subStaInfo = (MediaEvent.SubscribeStatusInfo) msg.obj;
                    if (isContain(subStaInfo.streamName)) {
                        AppLogger.debug(this, "MultiLivePlayer | onLiveSubscibeStatus: " + subStaInfo.streamName + " status: " + subscribeStatus(subStaInfo.status) + ", this:" + String.valueOf(this));
                        StatsReporter.getInstance().forModule("Audience").spanEnd("SubscribeStream", subStaInfo.status + "", new HashMap<String, String>() {
                            {
                                put("tagValue", subscribeStatus(subStaInfo.status));
                            }
                        });
                        StatsReporter.getInstance().forModule("Audience").finish();
                    }
                    break;

                // Audio status is only logged; it does not link, unlink or notify anyone.
                case 1002: // 音频流状态回调
                    final MediaEvent.AudioStreamStatusInfo audioStreamStatusInfo = (MediaEvent.AudioStreamStatusInfo) msg.obj;
                    if (isContain(audioStreamStatusInfo.streamName)) {
                        AppLogger.debug(this, "MultiLivePlayer | onLiveAudioStreamStatus: " + audioStreamStatusInfo.streamName + " status: " + audioStreamStatus(audioStreamStatusInfo.status));
                    }
                    break;

                // This is where the view is bound to streams. ADDED links the engine's streamId
                // into the slot found by name, STARTED announces onStreamStart with the first
                // StreamInfo of the LiveInfo found by name, and REMOVED unlinks that slot.
                case 1003: // 视频流状态回调
                    final MediaEvent.VideoStreamStatusInfo videoStreamStatusInfo = (MediaEvent.VideoStreamStatusInfo) msg.obj;
                    if (isContain(videoStreamStatusInfo.streamName)) {
                        AppLogger.debug(this, "MultiLivePlayer | onLiveVideoStreamStatus: " + videoStreamStatusInfo.streamName + " status: " + videoStreamStatus(videoStreamStatusInfo.status) + ", this:" + String.valueOf(this));
                        if (videoStreamStatusInfo.status == MediaEvent.StreamStatus.ADDED) {
                            mediaView.link(videoStreamStatusInfo.streamId, findStreamIndex(videoStreamStatusInfo.streamName));
                        } else if (videoStreamStatusInfo.status == MediaEvent.StreamStatus.STARTED) {
                            final LiveInfo liveInfo = findLiveInfoByName(videoStreamStatusInfo.streamName);
                            iteratePlayerEventHandlers(new CollectionUtils.Visitor<PlayerEventHandler>() {
                                @Override
                                public void onVisit(PlayerEventHandler handler) {
                                    handler.onStreamStart(MultiLivePlayer.this, liveInfo,liveInfo.streamInfoList.get(0));
                                }
                            });
                        } else if (videoStreamStatusInfo.status == MediaEvent.StreamStatus.REMOVED) {
                            mediaView.unlink(videoStreamStatusInfo.streamId, findStreamIndex(videoStreamStatusInfo.streamName));
                        }
                    }
                    break;
            }
        }
    };
}
