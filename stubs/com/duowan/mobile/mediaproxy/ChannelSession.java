// Stand-in for the media engine's native channel session (com.duowan.mobile.mediaproxy.ChannelSession),
// a plain device: it records every call, keeps the state it is given, and, as the engine would,
// reports the joined channel's streams from the shared data store (localserver.DataStore) through
// the session callback. A channel that is live with video gives its stream config (engine message
// 128) and the anchor's stream arriving (102, state 1) on join, and that stream starting (102,
// state 2) once the app opens it; a closed or video-less channel gives a live broadcast notice
// without video (105). On leave, and on joining another channel, the anchor's stream there is
// reported stopped (102, state 3). The static hooks play the media server and the decoder: the
// anchor's stream lost for the viewers (130) and a hardware decode error. No media is sent or
// decoded.
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.bratevik.base.ProtoSession;
import com.duowan.mobile.Constant;
import com.duowan.mobile.mediaproxy.MediaInvoke.ChannelMetaData;
import com.duowan.mobile.mediaproxy.MediaInvoke.LiveGroupInfo;
import com.duowan.mobile.mediaproxy.MediaInvoke.LiveStreamInfo;
import com.duowan.mobile.mediaproxy.MediaInvoke.VideoLayout;
import com.norletix.video.ChannelSessionCallback;
import com.norletix.video.EncodedVideoFrame;
import com.norletix.video.MediaCallback;
import com.norletix.video.VideoLiveCallback;
import com.yy.videoplayer.IVideoLibInfoExt;
import com.yy.videoplayer.decoder.YYVideoLibMgr;
import com.yy.videoplayer.render.VideoRenderNotify;
import com.yy.videoplayer.render.YYSoftDecRender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import localserver.DataStore;

public class ChannelSession {

    /** Media app id of the live video streams. */
    public static final int VIDEO_APP_ID = 1;

    /** The anchor's encoder ladder: broadcast group id, width, height, kbps. */
    private static final int[][] LADDER = {{1, 640, 360, 600}, {2, 1280, 720, 1200}, {3, 1920, 1080, 2500}};
    private static final int FRAME_RATE = 25;
    /** The player's error count that marks a hardware decode failure. */
    private static final int HARDWARE_DECODE_FAILED = 2;

    private static final Set<ChannelSession> SESSIONS = Collections.newSetFromMap(new WeakHashMap<ChannelSession, Boolean>());

    private final Handler handler;
    private final ProtoSession signalSession;
    private final List<Object[]> calls = new ArrayList<>();
    private final Map<Integer, Integer> configs = new HashMap<>();
    private final Set<Long> openStreams = new HashSet<>();
    private final Set<YYSoftDecRender> renderBuffers = new HashSet<>();
    private ChannelSessionCallback callback;
    private VideoLiveCallback videoLiveCallback;
    private DataStore.Channel channel;
    private long joinedSid;
    private long joinedSubSid;
    private boolean prepared;
    private boolean voiceOn;
    private boolean loudspeaker;
    private boolean liveSystem;

    ChannelSession(Handler handler, ProtoSession signalSession) {
        this.handler = handler;
        this.signalSession = signalSession;
        synchronized (SESSIONS) {
            SESSIONS.add(this);
        }
    }

    /** Every call so far as {method name, arguments...}, oldest first. */
    public synchronized List<Object[]> getCalls() {
        return new ArrayList<>(calls);
    }

    /** The arguments of each call of one method, oldest first. */
    public synchronized List<Object[]> callsOf(String method) {
        List<Object[]> result = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[0].equals(method)) {
                result.add(Arrays.copyOfRange(call, 1, call.length));
            }
        }
        return result;
    }

    public synchronized Set<Long> getOpenStreams() {
        return new HashSet<>(openStreams);
    }

    private synchronized void record(String method, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = method;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
    }

    // ---- the channel and its streams ----

    public boolean join(long uid, long sid, long subSid) {
        record("join", uid, sid, subSid);
        stopStream();
        DataStore.Channel found = DataStore.get().channel(sid, subSid);
        DataStore.Channel live = found != null && found.live && found.video ? found : null;
        synchronized (this) {
            joinedSid = sid;
            joinedSubSid = subSid;
            channel = live;
        }
        ChannelSessionCallback cb = callback;
        if (cb != null) {
            if (live != null) {
                cb.onStreamConfig(streamConfig(live));
                cb.onVideoStreamInfo(streamInfo(live, 1));
            } else {
                MediaCallback.LiveBroadcastNotify notify = new MediaCallback.LiveBroadcastNotify();
                notify.appId = VIDEO_APP_ID;
                notify.subSid = subSid;
                notify.hasVideo = 0;
                notify.notifyType = 0;
                cb.onLiveBroadcast(notify);
            }
        }
        return true;
    }

    public boolean leave(long uid, long sid, long subSid) {
        record("leave", uid, sid, subSid);
        stopStream();
        synchronized (this) {
            joinedSid = 0;
            joinedSubSid = 0;
        }
        return true;
    }

    /** The anchor's stream of the channel being left is reported stopped, as the engine does. */
    private void stopStream() {
        DataStore.Channel left;
        synchronized (this) {
            left = channel;
            channel = null;
            openStreams.clear();
        }
        ChannelSessionCallback cb = callback;
        if (cb != null && left != null) {
            cb.onVideoStreamInfo(streamInfo(left, 3));
        }
    }

    /** Media server: the anchor's stream of channel sid is lost for its viewers, for a MediaCallback.LossType. */
    public static void loseStream(long sid, int lossType) {
        for (ChannelSession session : joinedTo(sid)) {
            DataStore.Channel current = session.liveChannel();
            ChannelSessionCallback cb = session.callback;
            if (current != null && cb != null) {
                MediaCallback.VideoViewerLossNotify loss = new MediaCallback.VideoViewerLossNotify();
                loss.uid = current.ownerUid;
                loss.statMap.put(MediaCallback.StatKey.LOSS_REASON, lossType);
                cb.onViewerLoss(loss);
            }
        }
    }

    /** Decoder: hardware decoding of channel sid's open stream fails; the player tells its host. */
    public static void failHardwareDecode(long sid) {
        IVideoLibInfoExt host = YYVideoLibMgr.instance().getVideoInfoListener();
        for (ChannelSession session : joinedTo(sid)) {
            DataStore.Channel current = session.liveChannel();
            if (host != null && current != null && session.getOpenStreams().contains(streamIdOf(current))) {
                host.onHardwareDecodeErrorNotify(streamIdOf(current), SystemClock.elapsedRealtime(), HARDWARE_DECODE_FAILED);
            }
        }
    }

    private static List<ChannelSession> joinedTo(long sid) {
        List<ChannelSession> result = new ArrayList<>();
        synchronized (SESSIONS) {
            for (ChannelSession session : SESSIONS) {
                if (session.joinedSid() == sid) {
                    result.add(session);
                }
            }
        }
        return result;
    }

    private synchronized long joinedSid() {
        return joinedSid;
    }

    /** The joined channel while it is live with video, else null. */
    private synchronized DataStore.Channel liveChannel() {
        return channel;
    }

    public boolean prepare(long uid, long sid, long subSid, byte[] authKey, int appId, int lineId, int netType, long imsi, int mode) {
        record("prepare", uid, sid, subSid, appId, lineId, netType, imsi, mode);
        prepared = true;
        return true;
    }

    public boolean Unprepare() {
        record("Unprepare");
        prepared = false;
        return true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean openVideoStream(long uid, long streamId) {
        record("openVideoStream", uid, streamId);
        DataStore.Channel current;
        synchronized (this) {
            current = channel;
            if (current == null || streamId != streamIdOf(current) || !openStreams.add(streamId)) {
                return false;
            }
        }
        ChannelSessionCallback cb = callback;
        if (cb != null) {
            cb.onVideoStreamInfo(streamInfo(current, 2));
        }
        return true;
    }

    public boolean closeVideoStream(long uid, long streamId) {
        record("closeVideoStream", uid, streamId);
        synchronized (this) {
            return openStreams.remove(streamId);
        }
    }

    public boolean changeVideoBroadCastGroup(int appId, long broadCastId) {
        record("changeVideoBroadCastGroup", appId, broadCastId);
        if (appId != VIDEO_APP_ID || channel == null) {
            return false;
        }
        for (int[] rung : LADDER) {
            if (rung[0] == broadCastId) {
                return true;
            }
        }
        return false;
    }

    private static long streamIdOf(DataStore.Channel channel) {
        return channel.ownerUid << 32 | 1;
    }

    private static MediaCallback.MediaCallbackData streamConfig(DataStore.Channel channel) {
        MediaCallback.SpeakerStreamConfigInfo speaker = new MediaCallback.SpeakerStreamConfigInfo();
        speaker.appId = VIDEO_APP_ID;
        speaker.subId = channel.ssid;
        for (int[] rung : LADDER) {
            MediaCallback.ChannelConfigInfo group = new MediaCallback.ChannelConfigInfo();
            group.videoFlag = 1;
            group.metaData.put(11, rung[1] << 16 | rung[2]);
            group.metaData.put(38, rung[3] * 1000);
            group.metaData.put(46, 1);
            group.metaData.put(81, 0);
            group.metaData.put(100, 0);
            speaker.channelConfigInfoMap.put(rung[0], group);
        }
        MediaCallback.MediaCallbackData data = new MediaCallback.MediaCallbackData();
        // the anchor publishes as publish id 0
        data.configInfoMap.put(channel.ownerUid << 32, speaker);
        return data;
    }

    private static MediaCallback.VideoStreamInfoNotify streamInfo(DataStore.Channel channel, int state) {
        MediaCallback.VideoStreamInfoNotify info = new MediaCallback.VideoStreamInfoNotify();
        info.state = state;
        info.userGroupId = channel.sid;
        info.streamId = streamIdOf(channel);
        info.videoIndex = 0;
        int[] rung = LADDER[1];
        info.metaData.put(MediaCallback.MetaDataKey.MIC_POS, 0);
        info.metaData.put(MediaCallback.MetaDataKey.WIDTH_HEIGHT, rung[1] << 16 | rung[2]);
        info.metaData.put(MediaCallback.MetaDataKey.BIT_RATE, rung[3] * 1000);
        info.metaData.put(MediaCallback.MetaDataKey.FRAME_RATE, FRAME_RATE);
        info.metaData.put(MediaCallback.MetaDataKey.ENCODE_TYPE, 1);
        info.micPosMap.putAll(info.metaData);
        return info;
    }

    // ---- settings the engine passes down ----

    public void setChannelSessionCallback(ChannelSessionCallback callback) {
        record("setChannelSessionCallback", callback);
        this.callback = callback;
    }

    public void setConfigs(int appId, Map<Integer, Integer> config) {
        record("setConfigs", appId, new HashMap<>(config));
        synchronized (this) {
            configs.putAll(config);
        }
    }

    /** A config the app set, 0 for one it never set. */
    public synchronized int getConfig(int configId) {
        Integer value = configs.get(configId);
        return value != null ? value : 0;
    }

    public int getRunningData(int typeId) {
        record("getRunningData", typeId);
        return 0;
    }

    public boolean switchChannelVoice(boolean on) {
        record("switchChannelVoice", on);
        voiceOn = on;
        return true;
    }

    public boolean isVoiceOn() {
        return voiceOn;
    }

    public boolean switchVoiceByUid(long uid, int flag) {
        record("switchVoiceByUid", uid, flag);
        return true;
    }

    public boolean switchSubChannel(long folderId, long anchorId) {
        record("switchSubChannel", folderId, anchorId);
        joinedSubSid = folderId;
        return true;
    }

    public boolean diagnoseAudioIssue(int type) {
        record("diagnoseAudioIssue", type);
        return true;
    }

    public boolean setLoudspeakerStatus(boolean useSpeaker) {
        record("setLoudspeakerStatus", useSpeaker);
        loudspeaker = useSpeaker;
        return true;
    }

    public boolean getLoudspeakerStatus() {
        return loudspeaker;
    }

    public void setAudioSceneMode(Constant.AudioSceneMode mode) {
        record("setAudioSceneMode", mode);
    }

    /** The stand-in device has no microphone. */
    public boolean openMicphone() {
        record("openMicphone");
        return false;
    }

    public boolean closeMicphone() {
        record("closeMicphone");
        return true;
    }

    public boolean isMicphoneOpened() {
        return false;
    }

    public void addRenderFrameBuffer(YYSoftDecRender render) {
        record("addRenderFrameBuffer", render);
        synchronized (this) {
            renderBuffers.add(render);
        }
    }

    public void removeRenderFrameBuffer(YYSoftDecRender render) {
        record("removeRenderFrameBuffer", render);
        synchronized (this) {
            renderBuffers.remove(render);
        }
    }

    public void setVideoLiveCallback(VideoLiveCallback callback) {
        record("setVideoLiveCallback", callback);
        videoLiveCallback = callback;
    }

    public void switchToLiveSystem(boolean liveSys) {
        record("switchToLiveSystem", liveSys);
        liveSystem = liveSys;
    }

    public boolean isNewLiveSystem() {
        return liveSystem;
    }

    // ---- link and network reports ----

    public void updateWifiInfo(int rssi) {
        record("updateWifiInfo", rssi);
    }

    public void onNetworkStateChange(int networkStatus) {
        record("onNetworkStateChange", networkStatus);
    }

    public void onMedia2SignalPingRes(int stamp, long sjrReq, long scrReq, long sjrRsp, long mjrRsp, int jrReq, int jrSend,
                                      int jrRec, int lostRate, boolean proxyFlag, boolean hasJoined) {
        record("onMedia2SignalPingRes", stamp, sjrReq, scrReq, sjrRsp, mjrRsp, jrReq, jrSend, jrRec, lostRate, proxyFlag, hasJoined);
    }

    public void onProtoLinkConnected(int wanIp, long uid) {
        record("onProtoLinkConnected", wanIp, uid);
    }

    public void onServiceLinkConnected() {
        record("onServiceLinkConnected");
    }

    public void onServiceType(int type) {
        record("onServiceType", type);
    }

    public void signal2Media(int uri, byte[] payload) {
        record("signal2Media", uri, payload);
    }

    public void updateLbsWanIp(int wanIp, int isp) {
        record("updateLbsWanIp", wanIp, isp);
    }

    public void onCatchError(String where, Throwable error) {
        record("onCatchError", where, error);
    }

    public void notifyPlayStatus(long uid, long streamId, int status) {
        record("notifyPlayStatus", uid, streamId, status);
    }

    public void onViewPlayEventNotify(long userGroupId, long streamId, int eventType, long happenTime) {
        record("onViewPlayEventNotify", userGroupId, streamId, eventType, happenTime);
    }

    public void onVideoRenderNotify(ArrayList<VideoRenderNotify> renderList) {
        record("onVideoRenderNotify", renderList);
    }

    public void onCoefficientOfVariationOfRenderInterval(long render, long hardRender, long max, double value) {
        record("onCoefficientOfVariationOfRenderInterval", render, hardRender, max, value);
    }

    public int getTickCount() {
        return (int) SystemClock.uptimeMillis();
    }

    // ---- audio effects: recorded; the stand-in device plays no sound ----

    public void SetVADEnable(boolean enable) {
        record("SetVADEnable", enable);
    }

    public void SetNewNsEnable(boolean enable) {
        record("SetNewNsEnable", enable);
    }

    public void SetVoiceBeauify(int eqLevel, float distortion, float echoDepth) {
        record("SetVoiceBeauify", eqLevel, distortion, echoDepth);
    }

    public void SetVoiceBeauifyEnable(boolean enable) {
        record("SetVoiceBeauifyEnable", enable);
    }

    public void StartAudioPreview() {
        record("StartAudioPreview");
    }

    public void StopAudioPreview() {
        record("StopAudioPreview");
    }

    public void StartAudioSaver(String audioPath, int type) {
        record("StartAudioSaver", audioPath, type);
    }

    public void StopAudioSaver() {
        record("StopAudioSaver");
    }

    public void setReverbExParameter(float dryGain, float comb1Gain, float comb2Gain, float comb3Gain, float comb4Gain,
                                     float ap1Gain, float ap2Gain, float lpfBack, float wetGain) {
        record("setReverbExParameter", dryGain, comb1Gain, comb2Gain, comb3Gain, comb4Gain, ap1Gain, ap2Gain, lpfBack, wetGain);
    }

    public void setReverbParameter(float dryGain, float wetGain, float damping, float inputBandwidth, float earlyDelay,
                                   float tailDelay, float decayTimeAt0Hz) {
        record("setReverbParameter", dryGain, wetGain, damping, inputBandwidth, earlyDelay, tailDelay, decayTimeAt0Hz);
    }

    public void EnableReverb(boolean enable) {
        record("EnableReverb", enable);
    }

    public void EnableVoiceChanger(boolean enable) {
        record("EnableVoiceChanger", enable);
    }

    public void SetBeatTrackDelay(int delayInMs) {
        record("SetBeatTrackDelay", delayInMs);
    }

    public void EnableBeatTrackCallBack(boolean enable) {
        record("EnableBeatTrackCallBack", enable);
    }

    public void SetVoiceChangeSemitone(int semitone) {
        record("SetVoiceChangeSemitone", semitone);
    }

    public void SetReverbMode(int mode) {
        record("SetReverbMode", mode);
    }

    public void EnableReverbEx(boolean enable) {
        record("EnableReverbEx", enable);
    }

    public void EnableVoiceChangerEx(boolean enable) {
        record("EnableVoiceChangerEx", enable);
    }

    public void SetVoiceChangeSemitoneEx(int semitone) {
        record("SetVoiceChangeSemitoneEx", semitone);
    }

    public void SetReverbExMode(int mode) {
        record("SetReverbExMode", mode);
    }

    public void SetVeoMode(int mode) {
        record("SetVeoMode", mode);
    }

    public void EnableCaptureVolumeDisplay(boolean enable) {
        record("EnableCaptureVolumeDisplay", enable);
    }

    public void EnableRenderVolumeDisplay(boolean enable) {
        record("EnableRenderVolumeDisplay", enable);
    }

    public void EnableReleaseWhenCloseMic(boolean enable) {
        record("EnableReleaseWhenCloseMic", enable);
    }

    public void EnableStereoPlayWhenHeadsetIn(boolean enable) {
        record("EnableStereoPlayWhenHeadsetIn", enable);
    }

    public void EnableDumpAudioEngineFile(boolean enable) {
        record("EnableDumpAudioEngineFile", enable);
    }

    public boolean setVirtualSpeakerVolume(int volume) {
        record("setVirtualSpeakerVolume", volume);
        return true;
    }

    public boolean SetVirtualMicVolume(int volume) {
        record("SetVirtualMicVolume", volume);
        return true;
    }

    // ---- publishing: recorded; this app is a viewer and the stand-in device has no camera ----

    public boolean videoLivePrepare(Context context, int billRate) {
        record("videoLivePrepare", billRate);
        return false;
    }

    public boolean videoLivePrepareCustom(Context context, int width, int height, int fps, int bitRate, int billRate,
                                          int facing, int rotation, int encodeType) {
        record("videoLivePrepareCustom", width, height, fps, bitRate, billRate, facing, rotation, encodeType);
        return false;
    }

    public boolean videoLiveClose() {
        record("videoLiveClose");
        return true;
    }

    public boolean videoLiveStart(int type) {
        record("videoLiveStart", type);
        return false;
    }

    public boolean videoLiveStop(int type) {
        record("videoLiveStop", type);
        return true;
    }

    public void changeCodeRate(int codeRate, int appId) {
        record("changeCodeRate", codeRate, appId);
    }

    public void notifyRtmpStream(int appId, boolean isStart, Map<String, String> param) {
        record("notifyRtmpStream", appId, isStart, param);
    }

    public void setRtmpPublishExtraParam(int appId, Map<String, String> param) {
        record("setRtmpPublishExtraParam", appId, param);
    }

    public void invokeRtmpServer(boolean start, boolean multiClient, Map<String, String> param) {
        record("invokeRtmpServer", start, multiClient, param);
    }

    public void operateRtmpClient(long logicId, int operation, Map<String, String> param) {
        record("operateRtmpClient", logicId, operation, param);
    }

    public void startVideoServerRecord(int appId, String streamName, int timeInMs, Set<Long> uids) {
        record("startVideoServerRecord", appId, streamName, timeInMs, uids);
    }

    public void stopVideoServerRecord(int appId) {
        record("stopVideoServerRecord", appId);
    }

    public boolean setFlvParam(int appId, long sid, int type, int timestamp, String url, int ports, int flags) {
        record("setFlvParam", appId, sid, type, timestamp, url, ports, flags);
        return true;
    }

    public boolean setChannelMetaData(int appId, long logicId, long anchorId, boolean metaId, Map<Long, ChannelMetaData> param) {
        record("setChannelMetaData", appId, logicId, anchorId, metaId, param);
        return true;
    }

    public boolean sidForward(int appId, long sid, long subSid, int timeSeconds, boolean isForward, long anchorId) {
        record("sidForward", appId, sid, subSid, timeSeconds, isForward, anchorId);
        return true;
    }

    public void encodedVideoLiveStart(int appId, int sid, int codec, int width, int height, int maxFps, int giveUpRate) {
        record("encodedVideoLiveStart", appId, sid, codec, width, height, maxFps, giveUpRate);
    }

    public void encodedVideoLiveStop(int appId) {
        record("encodedVideoLiveStop", appId);
    }

    public void pushEncodedVideoData(EncodedVideoFrame frame) {
        record("pushEncodedVideoData", frame);
    }

    public void encodedAudioLiveStart(int audioType, int sample) {
        record("encodedAudioLiveStart", audioType, sample);
    }

    public void encodedAudioLiveStop() {
        record("encodedAudioLiveStop");
    }

    public void pushEncodedAudioData(byte[] data, int sizeInByte, int samples, int timeInMs) {
        record("pushEncodedAudioData", sizeInByte, samples, timeInMs);
    }

    public void pushPcmAudioData(byte[] data, int sizeInByte, int samples, int timeInMs) {
        record("pushPcmAudioData", sizeInByte, samples, timeInMs);
    }

    public void PushOuterAudioData(byte[] data, int sizeInByte, int samples, int timeInMs) {
        record("PushOuterAudioData", sizeInByte, samples, timeInMs);
    }

    public boolean EnablePushFrames(boolean enable) {
        record("EnablePushFrames", enable);
        return false;
    }

    public void PushFrames(byte[] data, int type, int stride, int width, int height, int timestamp) {
        record("PushFrames", type, stride, width, height, timestamp);
    }

    /** Nothing is encoded, so the measured bitrate and frame rate are 0. */
    public int getActuallyBitrate() {
        return 0;
    }

    public int getActuallyFps() {
        return 0;
    }

    public int setBitrate(int bitrate) {
        record("setBitrate", bitrate);
        return 0;
    }

    public void setExtraMetaData(Map<Byte, Integer> param) {
        record("setExtraMetaData", param);
    }

    public void setExtraAnchorBroadcastData(Map<Integer, Integer> param, Map<Integer, String> param1) {
        record("setExtraAnchorBroadcastData", param, param1);
    }

    public void updateEncoderInfo(int brdType, int frameRate, int maxFrameRate, int width, int height) {
        record("updateEncoderInfo", brdType, frameRate, maxFrameRate, width, height);
    }

    public void setPublishRtmpParam(Boolean isOriginFps, String url, String param) {
        record("setPublishRtmpParam", isOriginFps, url, param);
    }

    public void setMixStreamConfig(int width, int height, int videoBitrate, int videoFps, Map<Long, VideoLayout> layouts, String rtmpUrl) {
        record("setMixStreamConfig", width, height, videoBitrate, videoFps, layouts, rtmpUrl);
    }

    public int getPublishInitialBitRate(int definitionLevel, int maxBitRate) {
        record("getPublishInitialBitRate", definitionLevel, maxBitRate);
        return maxBitRate;
    }

    public void liveSetAppInfo(int appId, int sceneId) {
        record("liveSetAppInfo", appId, sceneId);
    }

    public void liveSetSubscribeInfo(Map<Integer, ArrayList<LiveStreamInfo>> streamAnchor, Map<Integer, ArrayList<LiveGroupInfo>> groupsAnchor,
                                     Map<Integer, ArrayList<LiveStreamInfo>> streamsAudience, Map<Integer, ArrayList<LiveGroupInfo>> groupsAudience) {
        record("liveSetSubscribeInfo", streamAnchor, groupsAnchor, streamsAudience, groupsAudience);
    }

    public void liveStartVideoPublish(String name, boolean asStreamName, ArrayList<String> groupNames, Map<Integer, Integer> streamCfg) {
        record("liveStartVideoPublish", name, asStreamName, groupNames, streamCfg);
    }

    public void liveStartAudioPublish(String name, boolean asStreamName, ArrayList<String> groupNames, Map<Integer, Integer> streamCfg) {
        record("liveStartAudioPublish", name, asStreamName, groupNames, streamCfg);
    }

    public void liveSetPublishConfig(String name, Map<Integer, Integer> streamCfg) {
        record("liveSetPublishConfig", name, streamCfg);
    }

    public void liveStopVideoPublish(String name) {
        record("liveStopVideoPublish", name);
    }

    public void liveStopAudioPublish(String name) {
        record("liveStopAudioPublish", name);
    }

    public void liveSetAvpInfo(byte[] info, int length) {
        record("liveSetAvpInfo", length);
    }

    /** Version of this stand-in. */
    public long liveGetSdkVersion() {
        return 1;
    }

    public long liveGetTransVersion() {
        return 1;
    }

    public void liveSwitchAnchorSys(boolean anchorSys) {
        record("liveSwitchAnchorSys", anchorSys);
    }

    public void liveGetStreamLineInfo(Map<Integer, ArrayList<LiveStreamInfo>> streamMap) {
        record("liveGetStreamLineInfo", streamMap);
    }
}
