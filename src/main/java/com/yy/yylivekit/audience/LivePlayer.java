/*
 * Plays one live broadcast for a viewer: it picks a stream from the LiveInfo by requested quality,
 * subscribes to it through SubscribHandler, and shows video in a MediaView. Engine messages arrive
 * on the main thread through msgHandler, which is registered in startPlay and removed in stopPlay.
 * Those messages update playState, link or unlink the view and are forwarded to the listeners. The
 * fields quality, streams, enableAudio, enableVideo and lineNum are shared between the public
 * calls and the message handler, so the setters work by resubscribing with whatever these fields
 * currently hold.
 */
package com.yy.yylivekit.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.duowan.mobile.utils.ArgUtils;
import com.norletix.video.MediaEvent;
import com.yy.MediaEngine;
import com.yy.MediaEngineProvider;
import com.yy.mobile.YYHandler;
import com.yy.videoplayer.videoview.IVideoInfoCallback;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.yylivekit.Env;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.trace.StatsReporter;
import com.yy.yylivekit.model.AudioInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoInfo;
import com.yy.yylivekit.model.VideoQuality;
import com.yy.yylivekit.model.VideoScale;
import com.yy.yylivekit.observables.ObservableValue;
import com.yy.yylivekit.utils.CollectionUtils;
import com.yy.yylivekit.utils.VideoQualityCalc;
import com.bratevik.utils.ListChecks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * Listener lists for lifecycle, QoS and viewer events live in AbsLivePlayer and are reached
 * through the iterate helpers; only the stream-line listeners are kept here.
 */
public class LivePlayer extends AbsLivePlayer implements ILivePlayer {
    /**
     * Final reference: updateLiveInfo replaces the contents of its stream list in place, so every
     * lookup below sees the new streams without the object changing.
     */
    private final LiveInfo liveInfo;
    /**
     * Quality last matched by switchQuality; stopPlay and resubscribeStreams set it to null, after
     * which the quality-based lookups in setAudioEnable and setVideoEnabled find no stream.
     */
    private VideoQuality quality;
    private final MediaView mediaView;

    private boolean isStarted = false;

    /**
     * The StreamInfo last passed to SubscribHandler, holding only the audio and video parts that
     * were enabled; null until the first subscribe.
     */
    private StreamInfo streams;
    /**
     * Applied only inside subscribe, so a change takes effect through the resubscribe done by the
     * setter.
     */
    private Boolean enableAudio;
    private Boolean enableVideo;
    /**
     * Starts as Stopped and is otherwise changed only by msgHandler in response to subscribe and
     * video stream status events.
     */
    private PlayState playState;

    private CodeRateHandler codeRateHandler;
    /**
     * Holds the uid from the last audio stream status event that matched this live; release
     * removes this player as its observer.
     */
    private ObservableValue<Long> audioUid;
    /**
     * Last line number reported by the engine's stream line event; switchQuality(quality) reuses
     * it so a quality change keeps the current line.
     */
    private Integer lineNum;

    /**
     * Guarded by synchronizing on the list itself in add, remove and
     * iterateStreamLineEventHandlers.
     */
    private final List<QualityListener> streamLineEventHandlers = new ArrayList<QualityListener>();
    private final MediaEngine mediaSDK = MediaEngineProvider.get().getEngine();

    private SubscribeTracer subscribeTracer;

    /**
     * msgHandler is a field initializer, and those run before this body, so it is already built
     * when passed to CodeRateHandler; code rate info is sent right away, before any play call.
     */
    public LivePlayer(Context context, LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        this.quality = VideoQuality.Standard;
        this.mediaView = new MediaView(context);
        this.codeRateHandler = new CodeRateHandler(liveInfo, msgHandler);
        this.codeRateHandler.sendVideoCodeRateInfo();
        audioUid = new ObservableValue<Long>(0L);
        lineNum = new Integer(0);
        this.enableAudio = new Boolean(true);
        this.enableVideo = new Boolean(true);
        changeState(PlayState.Stopped);
        // The cast requires the tracer registered under "Audience" to be a SubscribeTracer,
        // otherwise construction throws ClassCastException.
        subscribeTracer = (SubscribeTracer) StatsReporter.getInstance()
            .getTracer("Audience");
    }

    @Override
    public View getVideoView() {
        return this.mediaView;
    }

    @Override
    public int updateLiveInfo(LiveInfo liveInfo) {
        this.liveInfo.streamInfoList.clear();
        boolean ret = this.liveInfo.streamInfoList.addAll(liveInfo.streamInfoList);
        return ret ? 0 : 1;
    }

    @Override
    public int startPlay(final VideoQuality quality) {
        AppLogger.debug(this, "LivePlayer | startPlay");
        int ret = 0;
        iteratePlayerEventHandlers(new CollectionUtils.Visitor<LifecycleListener>() {
            @Override
            public void onVisit(LifecycleListener listener) {
                listener.onLiveStart(LivePlayer.this, getLiveInfo());
            }
        });

        AppLogger.debug(this, "LivePlayer | startPlay onVisit end");
        this.isStarted = true;
        subscribeTracer.spanStart("SubscribeStream", "");
        mediaSDK.addEventHandler(msgHandler);
        if (hasVideo()) {
            ret = switchQuality(quality);
        } else {
            ret = startPlayAudio();
        }
        return ret;
    }

    @Override
    public int stopPlay() {
        AppLogger.debug(this, "LivePlayer | stopPlay");
        int ret = 0;
        if (this.streams == null) {
            ret = 1;
        } else {
            if (this.isStarted) {
                SubscribHandler.instance.unRegisterStream(this.streams).execute();

                mediaView.unlink();
                this.quality = null;
                mediaSDK.removeEventHandler(msgHandler);
                iteratePlayerEventHandlers(new CollectionUtils.Visitor<LifecycleListener>() {
                    @Override
                    public void onVisit(LifecycleListener listener) {
                        listener.onStreamStop(LivePlayer.this, getLiveInfo(), streams);
                    }
                });
                this.isStarted = false;
            }
        }

        return ret;
    }

    @Override
    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    @Override
    public List<VideoQuality> getQualities() {
        List<VideoQuality> qualities;
        if (hasVideo()) {
            qualities = liveInfo.getVideoQuality();
        } else {
            qualities = Collections.EMPTY_LIST;
        }

        return qualities;
    }

    @Override
    public int switchQuality(VideoQuality quality) {
        return switchQuality(quality, lineNum);
    }

    @Override
    public int switchQuality(VideoQuality quality, Integer lineNum) {
        int ret = 0;
        List<VideoQuality> qualities = getQualities();
        if (ListChecks.isEmpty(qualities)) {
            AppLogger.error(this, "LivePlayer | switchQuality qualities null");
            ret = 1;
        } else {
            VideoQuality bestMatch = VideoQualityCalc.findBestMatch(qualities, quality);
            StreamInfo si = (StreamInfo) liveInfo.streamsForCurrentProperties().get(bestMatch);
            if (si == null) {
                AppLogger.error(this, "LivePlayer | switchQuality si is nil");
                ret = 1;
            } else {
                if (si.video != null) {
                    si.video.changeStreamLine(lineNum);
                }
                AppLogger.debug(this, "LivePlayer | wanner to play stream:" + si);
                subscribe(si);
                AppLogger.debug(this, "LivePlayer | startPlay onVisit end");
                AppLogger.debug(this, "LivePlayer | startPlay bestMatch");
                this.quality = bestMatch;
            }
        }

        return ret;

    }

    @Override
    public void addStreamLineEventHandler(QualityListener l) {
        Assert.assertNotNull(l);
        synchronized (streamLineEventHandlers) {
            streamLineEventHandlers.add(l);
        }
    }

    @Override
    public void removeStreamLineEvnetHandler(QualityListener l) {
        Assert.assertNotNull(l);
        synchronized (streamLineEventHandlers) {
            streamLineEventHandlers.remove(l);
        }
    }

    @Override
    public StreamInfo getCurStreamInfo() {
        return streams;
    }

    @Override
    public PlayState getCurState() {
        return this.playState;
    }

    @Override
    public Bitmap getVideoScreenShot() {
        return this.mediaView.getVideoScreenShot();
    }

    @Override
    public int setAudioEnable(boolean enable) {
        AppLogger.debug(this, "LivePlayer | setAudioEnable:" + enable);
        StreamInfo streamInfo = null;
        int ret;
        if (hasVideo()) {
            for (StreamInfo info : liveInfo.streamInfoList) {
                if (info.video != null && info.video.quality().equals(quality)) {
                    streamInfo = info;
                    break;
                }
            }
        } else {
            streamInfo = liveInfo.streamInfoList.get(0);
        }
        if (streamInfo != null) {
            this.enableAudio = enable;
            subscribe(streamInfo);
            ret = 0;
        } else {
            ret = 1;
        }
        return ret;
    }

    @Override
    public int setVideoEnabled(boolean enable) {
        AppLogger.debug(this, "LivePlayer | setVideoEnabled:" + enable);
        StreamInfo streamInfo = null;
        for (StreamInfo info : liveInfo.streamInfoList) {
            if (info.video != null && info.video.quality().equals(quality)) {
                streamInfo = info;
                break;
            }
        }
        int ret;
        if (streamInfo != null) {
            this.enableVideo = enable;
            subscribe(streamInfo);
            ret = 0;
        } else {
            ret = 1;
        }
        return ret;
    }

    @Override
    public void setVrStream(boolean isVrStream) {
        AppLogger.debug(this, "LivePlayer | setVrStream:" + isVrStream);
        mediaView.setVrStream(isVrStream);
    }

    @Override
    public int setScale(VideoScale scale) {
        ArgUtils.checkNotNull(scale);
        AppLogger.debug(this, "LivePlayer | setScale:" + scale);
        mediaView.setScale(scale);
        return 0;
    }

    @Override
    public int setH265Preferred(boolean preferH265) {
        AppLogger.debug(this, "LivePlayer | setH265Preferred:" + preferH265);
        int ret = 0;
        if (preferH265 && !Env.getInstance().getDeviceInfo().isSupportH265Decode()) {
            Env.getInstance().setPreferH265(false);
            ret = 1002;
        } else {
            Env.getInstance().setPreferH265(preferH265);
            resubscribeStreams();
        }
        return ret;
    }

    @Override
    public boolean getH265Preferred() {
        return Env.getInstance().isPreferH265();
    }

    @Override
    public boolean release() {
        AppLogger.debug(this, "LivePlayer | release");
        audioUid.removeObserver(this);
        boolean ret = true;
        if (mediaView != null) {
            mediaView.release();
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void setVideoInfoCallback(IVideoInfoCallback callback) {
        if (mediaView != null) {
            mediaView.setVideoInfoCallback(callback);
        }
    }

    @Override
    public boolean hasVideo() {
        return liveInfo.hasVideo();
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (mediaView != null) {
            mediaView.setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    @Override
    public void setZOrderOnTop(boolean isOnTop) {
        if (mediaView != null) {
            mediaView.setZOrderOnTop(isOnTop);
        }
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * Unlike the video path, where onStreamStart comes from an ACTIVE video status event,
     * listeners are told the stream started right after subscribing. An empty stream list returns
     * 1 without subscribing.
     */
    private int startPlayAudio() {
        int ret;
        if (ListChecks.isEmpty(liveInfo.streamInfoList)) {
            ret = 1;
        } else {
            final StreamInfo si = liveInfo.streamInfoList.get(0);
            subscribe(si);
            AppLogger.debug(this, "LivePlayer | startPlayAudio");
            iteratePlayerEventHandlers(new CollectionUtils.Visitor<LifecycleListener>() {
                @Override
                public void onVisit(LifecycleListener listener) {
                    listener.onStreamStart(LivePlayer.this, getLiveInfo(), si);
                }
            });
            AppLogger.debug(this, "LivePlayer | startPlayAudio end");
            ret = 0;
        }
        return ret;
    }

    /**
     * Does nothing before startPlay. Clearing quality before switchQuality(prev) makes the stream
     * be looked up again under the new preferences. For audio-only live getQualities is empty, so
     * switchQuality returns 1 and quality stays null.
     */
    private void resubscribeStreams() {
        if (!isStarted) {
            return;
        }
        VideoQuality prev = quality;
        quality = null;
        AppLogger.debug(this, "LivePlayer | resubscribeStreams");
        switchQuality(prev);
    }

    /**
     * Builds a new StreamInfo with disabled parts set to null; for example, with enableAudio false
     * and enableVideo true the subscribed stream carries only si.video. updateStream gets both the
     * previous and the new value before streams is replaced. A null argument is only logged.
     */
    private void subscribe(StreamInfo si) {
        if (si != null) {
            AudioInfo audioInfo = enableAudio ? si.audio : null;
            VideoInfo videoInfo = enableVideo ? si.video : null;
            StreamInfo tempInfo = new StreamInfo(videoInfo, audioInfo);
            SubscribHandler.instance.updateStream(streams, tempInfo);
            streams = tempInfo;
            AppLogger.debug(this, "LivePlayer | subscribe, enableAudio:" + enableAudio + ",enableVideo:" + enableVideo);
        } else {
            AppLogger.error(this, "LivePlayer | subscribe streamInfo = null");
        }
    }

    /**
     * Matches the name against both video and audio parts of every stream of this live, so status
     * events for other lives are ignored.
     */
    private boolean isContain(String streamName) {
        boolean ret = false;
        for (StreamInfo si : liveInfo.streamInfoList) {
            if ((si.video != null && streamName.equals(si.video.streamName))
                    || (si.audio != null && streamName.equals(si.audio.streamName))) {
                return true;
            }
        }
        return ret;
    }

    private void changeState(PlayState state) {
        this.playState = state;
    }

    /**
     * Bound to the main looper, so handleMessage and the listener callbacks it makes run on the
     * main thread. Per-view events are filtered by mediaView.isSame(sourceId); stream status
     * events are filtered by isContain(streamName). Codes without a case are ignored.
     */
    private final YYHandler msgHandler = new YYHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Each of the cases that follow casts msg.obj to the payload type shown and
                // forwards it to the QoS listeners only when it is non-null and comes from this
                // view's source.
                case 126: {
                    final MediaEvent.FirstFrameInfo vdInfo = (MediaEvent.FirstFrameInfo) msg.obj;
                    if (vdInfo != null && mediaView.isSame(vdInfo.sourceId)) {
                        iterateQosEventHandlers(new CollectionUtils.Visitor<MessageListener>() {
                            @Override
                            public void onVisit(MessageListener listener) {
                                listener.onPlayStatus(LivePlayer.this, getLiveInfo(), vdInfo);
                            }
                        });
                    }
                    break;
                }

                case 108: {
                    final MediaEvent.FpsInfo fpsInfo = (MediaEvent.FpsInfo) msg.obj;
                    if (fpsInfo != null && mediaView.isSame(fpsInfo.sourceId)) {
                        iterateQosEventHandlers(new CollectionUtils.Visitor<MessageListener>() {
                            @Override
                            public void onVisit(MessageListener listener) {
                                listener.onMediaInfo(LivePlayer.this, getLiveInfo(), fpsInfo);
                            }
                        });
                    }
                    break;
                }

                case 111: {
                    final MediaEvent.LossInfo lossInfo = (MediaEvent.LossInfo) msg.obj;
                    if (lossInfo != null && mediaView.isSame(lossInfo.sourceId)) {
                        iterateQosEventHandlers(new CollectionUtils.Visitor<MessageListener>() {
                            @Override
                            public void onVisit(MessageListener listener) {
                                listener.onNetworkStatus(LivePlayer.this, getLiveInfo(), lossInfo);
                            }
                        });
                    }
                    break;
                }
                case 109: {
                    final MediaEvent.NoVideoInfo noVideoInfo = (MediaEvent.NoVideoInfo) msg.obj;
                    if (noVideoInfo != null && mediaView.isSame(noVideoInfo.sourceId)) {
                        iterateQosEventHandlers(new CollectionUtils.Visitor<MessageListener>() {
                            @Override
                            public void onVisit(MessageListener listener) {
                                listener.onSubscribeResult(LivePlayer.this, getLiveInfo(), noVideoInfo);
                            }
                        });
                    }
                    break;
                }
                case 136: {
                    final MediaEvent.VideoFirstFrameInfo vffInfo = (MediaEvent.VideoFirstFrameInfo) msg.obj;
                    if (vffInfo != null && mediaView.isSame(vffInfo.sourceId)) {
                        iterateQosEventHandlers(new CollectionUtils.Visitor<MessageListener>() {
                            @Override
                            public void onVisit(MessageListener listener) {
                                listener.onVideoStatus(LivePlayer.this, getLiveInfo(), vffInfo);
                            }
                        });
                    }
                    break;
                }
                case 118: {
                    AppLogger.debug(this, "LivePlayer | onVideoDecoderInfo");
                    final MediaEvent.VideoDecoderInfo vdInfo = (MediaEvent.VideoDecoderInfo) msg.obj;
                    if (vdInfo != null && mediaView.isSame(vdInfo.sourceId)) {
                        // The view is rebuilt when the decoder's viewType does not suit the
                        // existing view; unlink runs before link so the old view is detached
                        // first.
                        if (shouldReCreateVideoView(mediaView.getVideoLayout(), vdInfo.viewType)) {
                            mediaView.unlink();
                            mediaView.link(vdInfo.sourceId, vdInfo.viewType);
                        }

                        // The decoder info is handed to listeners through their onAudioStatus
                        // callback.
                        iterateQosEventHandlers(new CollectionUtils.Visitor<MessageListener>() {
                            @Override
                            public void onVisit(MessageListener listener) {
                                listener.onAudioStatus(LivePlayer.this, getLiveInfo(), vdInfo);
                            }
                        });
                    }
                    break;
                }
                case 1002: {
                    MediaEvent.AudioStreamStatusInfo obj = (MediaEvent.AudioStreamStatusInfo) msg.obj;

                    // Only streams belonging to this live update audioUid, which notifies its
                    // observers.
                    if (isContain(obj.streamName)) {
                        audioUid.set((long) obj.uid);
                        AppLogger.debug(this, "LivePlayer | " + "onLiveAudioStreamStatus: " + obj.streamName + " status: " + audioStreamStatus(obj.status));
                    }
                    break;
                }
                case 1003: {
                    MediaEvent.VideoStreamStatusInfo obj = (MediaEvent.VideoStreamStatusInfo) msg.obj;
                    if (isContain(obj.streamName)) {
                        AppLogger.debug(this, "LivePlayer | " + "onLiveVideoStreamStatus: " + obj.streamName + " status: " + videoStreamStatus(obj.status) + ", this:" + hashCode());
                        // PLAYING reports the code rate for the current quality, links the view to
                        // the event's source with view type -1 and sets Playing. ACTIVE notifies
                        // onStreamStart with the stream found by video name, which is null when
                        // the name belongs to an audio part. INACTIVE unlinks and sets Stopped.
                        if (obj.status == MediaEvent.StreamStatus.PLAYING) {
                            codeRateHandler.sendVideoCodeRateChange(obj.streamName, quality);
                            mediaView.link(obj.sourceId, -1);
                            changeState(PlayState.Playing);
                        } else if (obj.status == MediaEvent.StreamStatus.ACTIVE) {
                            final StreamInfo si = findStreamInfoByName(obj.streamName);
                            iteratePlayerEventHandlers(new CollectionUtils.Visitor<LifecycleListener>() {
                                @Override
                                public void onVisit(LifecycleListener listener) {
                                    listener.onStreamStart(LivePlayer.this, getLiveInfo(), si);
                                }
                            });
                        } else if (obj.status == MediaEvent.StreamStatus.INACTIVE) {
                            mediaView.unlink();
                            changeState(PlayState.Stopped);
                        }
                    }
                    break;
                }
                case 1001: {
                    AppLogger.debug(this, "LivePlayer | onLiveSubscibeStatus: ");
                    final MediaEvent.SubscribeStatusInfo info = (MediaEvent.SubscribeStatusInfo) msg.obj;

                    // State changes only when the event names the currently subscribed video
                    // stream; events for audio streams only reach the tracer. The span is ended
                    // and the tracer finished for every matching status, CONNECTING included.
                    if (isContain(info.streamName)) {
                        AppLogger.debug(this, "LivePlayer | " + "onLiveSubscibeStatus: " + info.streamName + " status: " + subscribeStatus(info.status) + ", this:" + hashCode());
                        if (info.status == MediaEvent.SubscribeStatus.CONNECTING) {
                            if (streams.video != null && info.streamName.equals(streams.video.streamName)) {
                                changeState(PlayState.Connecting);
                            }
                        } else if (info.status == MediaEvent.SubscribeStatus.FAILED || info.status == MediaEvent.SubscribeStatus.ERROR) {
                            if (streams.video != null && info.streamName.equals(streams.video.streamName)) {
                                changeState(PlayState.Stopped);
                                mediaView.unlink();
                            }
                        } else if (info.status == MediaEvent.SubscribeStatus.CANCELLED) {
                            AppLogger.debug(this, "LivePlayer | onLiveSubscibeStatus Cancel streamName" + info.streamName + ">>>streamVideo:" + streams.video);
                            if (streams.video != null && info.streamName.equals(streams.video.streamName)) {
                                changeState(PlayState.Stopped);
                                mediaView.unlink();
                            }
                        }

                        // Double-brace initialization creates an anonymous HashMap subclass
                        // holding the single tag entry.
                        subscribeTracer.spanEnd("SubscribeStream", info.status + "",
                            new HashMap<String, String>() {{
                                put("tagValue", subscribeStatus(info.status));
                            }});
                        subscribeTracer.finish();

                    }
                    break;
                }
                case 1004: {
                    AppLogger.debug(this, "LivePlayer | onLiveStreamLineInfo");
                    MediaEvent.StreamLineInfo obj = (MediaEvent.StreamLineInfo) msg.obj;
                    // Builds a map from video quality to line for each item whose name matches a
                    // video stream; when two items share a quality, the one visited last wins.
                    // Listeners receive the new lineNum, the current quality and that map.
                    if (obj != null) {
                        lineNum = obj.lineNum;
                        final Map<VideoQuality, Integer> lines = new HashMap<>();
                        for (Map.Entry<Integer, List<MediaEvent.StreamLineItem>> entrySet : obj.lineMap.entrySet()) {
                            for (MediaEvent.StreamLineItem item : entrySet.getValue()) {
                                StreamInfo streamInfo = findStreamInfoByName(item.streamName);
                                if (streamInfo != null) {
                                    lines.put(streamInfo.video.quality(), item.line);
                                }
                            }
                        }
                        iterateStreamLineEventHandlers(new CollectionUtils.Visitor<QualityListener>() {
                            @Override
                            public void onVisit(QualityListener listener) {
                                listener.onVideoQualityList(lineNum, quality, lines);
                            }
                        });
                    }
                    break;
                }
                case 123: {
                    AppLogger.debug(this, "LivePlayer | onVideoViewerStatInfo");
                    final MediaEvent.ViewerStatInfo vdsInfo = (MediaEvent.ViewerStatInfo) msg.obj;
                    // Viewer stats are forwarded without the source id check used for the other
                    // per-view events.
                    if (vdsInfo != null) {
                        iterateViewerEventHandlers(new CollectionUtils.Visitor<StateListener>() {
                            @Override
                            public void onVisit(StateListener listener) {
                                listener.onPlayerStateChanged(LivePlayer.this, vdsInfo);
                            }
                        });
                    }
                    break;
                }

            }
        }
    };

    /**
     * Matches video stream names only and returns the first match, or null when none matches.
     */
    private StreamInfo findStreamInfoByName(String streamName) {
        StreamInfo tempSi = null;
        for (StreamInfo info : liveInfo.streamInfoList) {
            if (info.video != null && info.video.streamName.equals(streamName)) {
                tempSi = info;
                break;
            }
        }
        return tempSi;
    }

    /**
     * True when no view exists; when viewType is 1 and the existing view is neither SFHardView nor
     * TXHardView; or when viewType is 0 and it is one of them. For example, viewType 1 with an
     * existing SFHardView gives false. Any other viewType leads to a rebuild only when no view
     * exists.
     */
    private boolean shouldReCreateVideoView(YVideoViewLayout videoLayout, int viewType) {
        //不存在videoview
        return videoLayout.getExistingView() == null ||
                //设备支持硬解，但是当前不是硬解view
                (viewType == 1 &&
                        (videoLayout.getExistingView().getViewType() != YSpVideoView.ViewType.SFHardView &&
                                videoLayout.getExistingView().getViewType() != YSpVideoView.ViewType.TXHardView))
                ||
                //设备不支持硬解，但是当前是硬解view
                (viewType == 0 &&
                        (videoLayout.getExistingView().getViewType() == YSpVideoView.ViewType.SFHardView ||
                                videoLayout.getExistingView().getViewType() == YSpVideoView.ViewType.TXHardView));

    }

    /**
     * Listeners run while the list's lock is held, so add or remove calls from other threads wait
     * until every listener has been visited.
     */
    private void iterateStreamLineEventHandlers(CollectionUtils.Visitor<QualityListener> visitor) {
        synchronized (streamLineEventHandlers) {
            CollectionUtils.iterate(streamLineEventHandlers, visitor);
        }
    }

}
