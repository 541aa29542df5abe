/*
 * Declares the operations the SDK calls on the media engine: lifecycle, audio routing and effects,
 * video views, live and RTMP publishing, recording, pushing raw or encoded media, and incoming
 * status notifications. Many members come as start/stop, open/close, attach/detach or add/remove
 * pairs that take the same key arguments. Several overloads differ only by trailing parameters,
 * and some distinct methods share one signature, so argument order matters more than the compiler
 * can check.
 */
package com.yy;

import android.content.Context;
import android.os.Handler;

import com.duowan.mobile.Constant;
import com.duowan.mobile.media.SpeechMsgPlayer;
import com.duowan.mobile.media.SpeechMsgRecorder;
import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.norletix.video.ChannelSessionCallback;
import com.norletix.video.EncodedVideoFrame;
import com.norletix.video.VideoLiveCallback;
import com.yy.mobile.LiveSdk;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.render.VideoRenderNotify;
import com.yy.videoplayer.render.YYSoftDecRender;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.videoplayer.videoview.YVideoViewExt;
import com.bratevik.base.ProtoConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Control surface of the media engine; the instance comes from MediaEngineProvider, which builds a
 * MediaVideoImp.
 */
public interface MediaEngine {

	/**
	 * init is the only member that receives a Context or ProtoConfig.InitParams; its counterpart
	 * deInit takes no arguments.
	 */
	public void init(Context appContext, ProtoConfig.InitParams initParam);

	/**
	 * Returns a boolean, while setAudioMode, which also takes a speaker flag, returns void.
	 */
	public boolean setLoudspeakerStatus(boolean useSpeaker);

	public boolean getLoudspeakerStatus();

	public void deInit();

	/**
	 * addMsgHandler and removeMsgHandler both take an android.os.Handler; removal is by the
	 * handler object passed in.
	 */
	public void addMsgHandler(Handler handler);

	public void removeMsgHandler(Handler handler);

	public void switchVoice(boolean on);

	public void diagnoseAudio(int type);

	/**
	 * Per-user overload of switchVoice: the flag is an int here, not the boolean of the
	 * one-argument form.
	 */
	public void switchVoice(long uid, int flag);

	public void setAudioSceneMode(Constant.AudioSceneMode mode);

	public void openMic();

	public void closeMic();

	public void queryMicState();

	public void setVADEnable(boolean openVAD);

	public void setAudioMode(boolean useSpeaker);

	public void setNewNsEnable(boolean newNS);

	public void setVoiceBeautify(int iEqLevel, float fDistortion, float fEchoDepth);

	public void setVoiceBeautifyEnable(boolean enable);

	public void startAudioPreview();

	/**
	 * Starting takes a path and a type; stopAudioSaver takes nothing.
	 */
	public void startAudioSaver(String audioPath, int type);

	public void stopAudioSaver();

	public void stopAudioPreview();

	public void applyBackgroundDelay(boolean isBack);

	/**
	 * Two separate view kinds: YVideoViewExt goes through attach/detachVideoView and YSpVideoView
	 * through attach/detachRenderView.
	 */
	public void attachVideoView(YVideoViewExt videoView);

	public void detachVideoView(YVideoViewExt videoView);

	public void attachRenderView(YSpVideoView renderView);

	public void detachRenderView(YSpVideoView renderView);

	/**
	 * startVideo and stopVideo take the same (uid, streamId) pair.
	 */
	public void startVideo(long uid, long streamId);

	public void stopVideo(long uid, long streamId);

	public void changeCodeRate(int codeRate, int appId);

	/**
	 * One method covers both directions: isStart selects start or stop for the given appId.
	 */
	public void notifyRtmpStream(int appId, boolean isStart,
			Map<String, String> config);

	public void setRtmpPublishExtraParam(int appId, Map<String, String> extralParam);

	public void joinLocalMedia(int lineId);

	public void leaveLocalMedia(int lineId);

	/**
	 * The server is started or stopped by bStart; individual clients are driven through
	 * operateRtmpClient with a logicId and an int operation code.
	 */
	public void invokeRtmpServer(boolean bStart, boolean bMultiClient,
			Map<String, String> config);

	public void operateRtmpClient(long logicId, int opetation,
			Map<String, String> config);

	public void onAppBackground(boolean isBackground);

	/**
	 * Starting needs the stream name, duration and a Set of Long ids; stopVideoServerRecord needs
	 * only the appId.
	 */
	public void startVideoServerRecord(int appId, int timeInMs, String streamName,
			Set<Long> subList);

	public void stopVideoServerRecord(int appId);

	public void joinChannel(long sid, long subId);

	public void joinMedia();

	public void leave();

	public void setVideoLiveCallback(VideoLiveCallback callback);

	public void videoLivePrepare(int billRate);

	/**
	 * The long overload of videoLivePrepare: capture size, fps, bitrate, texture id, camera type,
	 * rotation, and an int enableBack (an int, not a boolean).
	 */
	public void videoLivePrepare(int captureWidth, int captureHeight, int fps, int bitRate,
			int sTexId, VideoConstant.CameraType faceType,
			VideoConstant.RotationAngle angle, int enableBack);

	public void videoLiveClose();

	public void videoLiveStart(int type);

	public void videoLiveStop(int type);

	/**
	 * data is a String passed with a separate int len.
	 */
	public void setFlvParam(int appId, long sid, int type, int timestamp,
			String data, int len, int to);

	public void changeVideoBroadcastGroup(int appid, long channeId);

	public void setChannelMetaData(int appId,
			Map<Long, MediaInvoke.ChannelMetaData> data);

	/**
	 * Adds logicId and anthorId between appId and the map of the two-argument overload.
	 */
	public void setChannelMetaData(int appId, long logicId, long anthorId,
			Map<Long, MediaInvoke.ChannelMetaData> data);

	/**
	 * The two sidForward overloads share their first five parameter types; the trailing long size
	 * alone selects this one.
	 */
	public void sidForward(int appid, long sid, long subSid, int timeSeconds,
			boolean enable, long size);

	public void sidForward(int appid, long sid, long subSid,
			int value, boolean enable);

	/**
	 * Adding and removing take the same YYSoftDecRender object.
	 */
	public void addRenderFrameBuffer(YYSoftDecRender render);

	public void removeRenderFrameBuffer(YYSoftDecRender render);

	public void setRecordSpeechMsgParameter(int maxTime, int codecType);

	/**
	 * Speech messages are addressed by file name: recording and playback each take a name plus a
	 * notify callback, getRecordedFileTime takes a name, and both stop calls take nothing.
	 */
	public void startRecorderAudio(String fileName,
			SpeechMsgRecorder.SpeechMsgRecorderNotify notify);

	public void stopRecorderAudio();

	public long getRecordedFileTime(String fileName);

	public void stopPlayAudio();

	public void startPlayAudio(String fileName, SpeechMsgPlayer.SpeechMsgPlayerNotify callback);

	/**
	 * setConfigs writes a map per appId, while getConfig reads by config id with no appId.
	 */
	public void setConfigs(int appId, Map<Integer, Integer> config);

	public void onServiceType(int type);

	public int getConfig(int configId);

	public int getInnerRunData(int typeId);

	/**
	 * NetworkStateMonitor.updateNetInfo sends 0 for Wi-Fi, 2 for no usable network, 3 for slower
	 * mobile types and 4 for the mobile types it treats as fast.
	 */
	public void onNetworkStateChange(int networkStatus);

	/**
	 * Same parameter list as notifySid, so the types alone will not catch a call to the wrong
	 * one.
	 */
	public void notifyPlayStatus(long uid, long streamId,
			int subChannelId);

	public void notifyVolume(float volume);

	/**
	 * Four positional booleans; swapping two still compiles.
	 */
	public void notifyFlags(boolean flagA, boolean flagB,
			boolean isRecording, boolean isBroadcast);

	public void notifySid(long sid, long subSid,
			int subChannelId);

	/**
	 * Four longs then an int switchKbps.
	 */
	public void notifyStats(long txBytes, long rxBytes,
			long audioMinKbps, long audioMaxKbps, int switchKbps);

	public void setChannelSessionCallback(ChannelSessionCallback callback);

	/**
	 * sid is an int here, while the other sid parameters in this interface are long; the matching
	 * stop is stopEncodedVideoLive(int).
	 */
	public void startEncodedVideo(int appId, int sid, int videoWidth,
			int contentHeight, int contentLeft, int contentTop);

	public void stopEncodedVideoLive(int app);

	public void pushEncodedVideoData(EncodedVideoFrame frame);

	public void startEncodedAudioLive(int audioType, int sample);

	public void stopEncodedAudioLive();

	public boolean isVideoRunning();

	public boolean isAudioRunning();

	/**
	 * The fourth argument is a channel count, whereas pushPcmAudioData and pushOuterAudioData have
	 * the same (byte[], int, int, int) shape with timeInMs in that slot.
	 */
	public void pushEncodedAudioData(byte[] data, int sizeInByte, int samples,
			int channel);

	public void pushPcmAudioData(byte[] data, int sizeInByte, int samples, int timeInMs);

	/**
	 * Nine positional floats, of which only the first three have descriptive names.
	 */
	public void setReverbExParameter(float dryGain, float comb1Gain, float comb2Gain,
			float param4, float param5, float param6, float param7,
			float param8, float param9);

	public void setReverbParameter(float dryGain, float wetGain, float damping,
			float lightness, float red, float green, float blue);

	/**
	 * The plain and Ex effect sets run in parallel: enableReverb/setReverbMode/setReverbParameter
	 * versus enableReverbEx/setReverbExMode/setReverbExParameter, and likewise the voice changer
	 * and semitone calls.
	 */
	public void enableReverb(boolean enable);

	public void enableVoiceChanger(boolean enable);

	public void setBeatTrackDelay(int delayInMs);

	public void enableBeatTrackCallBack(boolean enable);

	public void setVoiceChangeSemitone(int semitone);

	public void setReverbMode(int reverbMode);

	public void enableReverbEx(boolean enable);

	public void enableVoiceChangerEx(boolean enable);

	public void setVoiceChangeSemitoneEx(int semitoneEx);

	public void setReverbExMode(int reverbModeEx);

	public void setVeoMode(int mode);

	public void enableCaptureVolumeDisplay(boolean enable);

	public void enableRenderVolumeDisplay(boolean enable);

	public void enableReleaseWhenCloseMic(boolean enable);

	public void enableStereoPlayWhenHeadsetIn(boolean enable);

	public void enableDumpAudioEngineFile(boolean enable);

	/**
	 * The virtual speaker and mic volume setters return a boolean, unlike the other setters here.
	 */
	public boolean setVirtualSpeakerVolume(int speakerVolume);

	public boolean setVirtualMicVolume(int micVolume);

	public void pushOuterAudioData(byte[] data, int sizeInByte, int samples, int timeInMs);

	/**
	 * enablePushFrames and pushFrames both return a boolean. pushFrames takes raw bytes with a
	 * format type, stride, size and an int timestamp.
	 */
	public boolean enablePushFrames(boolean enable);

	public boolean pushFrames(byte[] data, int type, int stride,
			int width, int height, int timestamp);

	public int getTickCount();

	public int getActuallyBitrate();

	public int getActuallyFps();

	/**
	 * setBitrate returns an int; getActuallyBitrate and getActuallyFps read back values.
	 */
	public int setBitrate(int bitrate);

	/**
	 * Keys are Byte, so an int key must be cast to byte before boxing; a Map<Integer, Integer>
	 * does not compile here.
	 */
	public void setExtraMetaData(Map<Byte, Integer> extralParam);

	public void setExtraAnchorBroadcastData(Map<Integer, Integer> extralParam,
			Map<Integer, String> uidsMap);

	/**
	 * Three positional longs, with no type difference to catch a swap.
	 */
	public void notifyTripleLong(long first, long second,
			long userId);

	/**
	 * The order is long, long, int, long; subChannelId is an int here.
	 */
	public void onViewPlayEventNotify(long userGropId, long streamId,
			int subChannelId, long userId);

	public void onVideoRenderNotify(ArrayList<VideoRenderNotify> renderList);

	/**
	 * subChannelId is a long here but an int in notifyPlayStatus, notifySid and
	 * onViewPlayEventNotify.
	 */
	public void onRenderIntervalStats(long render, long hard_render,
			long subChannelId, double lossRate);

	/**
	 * Five positional ints.
	 */
	public void updateEncoderInfo(int brdType, int frameRate, int maxFrameRate, int width,
			int mode);

	/**
	 * isOriginFps is a boxed Boolean, so null can be passed, unlike the other boolean flags.
	 */
	public void setPublishRtmpParam(Boolean isOriginFps, String rtmpUrl, String rtmpParamer);

	/**
	 * Same as the five-argument setMixStreamConfig plus a trailing rtmp string; the layouts map is
	 * keyed by Long.
	 */
	public void setMixStreamConfig(int width, int height, int videoBitrate,
			int uid, Map<Long, MediaInvoke.VideoLayout> layouts,
			String subSessionId);

	/**
	 * Five-argument setMixStreamConfig, without the trailing String.
	 */
	public void setMixStreamConfig(int width, int height, int videoBitrate,
			int uid, Map<Long, MediaInvoke.VideoLayout> layouts);

	/**
	 * Returns an int computed from a definition level and a maximum bitrate.
	 */
	public int getPublishInitialBitRate(int definitionLevel, int maxBitRate);

	public void addLiveSdk(LiveSdk liveSdk);

	public void liveSetAppInfo(int appId, int sceneId);

	/**
	 * The first and third maps hold LiveStreamInfo lists, and the second and fourth hold
	 * LiveGroupInfo lists, so swapping maps of the same kind compiles.
	 */
	public void liveSetSubscribeInfo(
			Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streamInfo,
			Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> groupInfo,
			Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> sreamPInfo,
			Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> groupPInfo);

	/**
	 * The four live*Publish start calls share one signature, so
	 * arguments keep the same order across all four.
	 */
	public void liveStartVideoPublish(String publishStreamName, boolean asStreamName,
			ArrayList<String> streamList, Map<Integer, Integer> streamCodeMap);

	public void liveStartEncodedVideoPublish(String publishStreamName, boolean asStreamName,
			ArrayList<String> streamList, Map<Integer, Integer> streamCodeMap);

	public void liveStartAudioPublish(String publishStreamName, boolean asStreamName,
			ArrayList<String> streamList, Map<Integer, Integer> streamCodeMap);

	public void liveStartEncodedAudioPublish(String publishStreamName, boolean asStreamName,
			ArrayList<String> streamList, Map<Integer, Integer> streamCodeMap);

	public void liveSetPublishConfig(String publishStreamName,
			Map<Integer, Integer> codeMap);

	/**
	 * Both stop calls identify the publish only by stream name.
	 */
	public void liveStopVideoPublish(String publishStreamName);

	public void liveStopAudioPublish(String publishStreamName);

	/**
	 * Paired with isNewLiveSystem, which reads the same boolean setting.
	 */
	public void switchToLiveSystem(boolean liveSys);

	public boolean isNewLiveSystem();

	/**
	 * The byte array is passed with an explicit length.
	 */
	public void liveSetAvpInfo(byte[] info, int length);

	public long liveGetSdkVersion();

	public long liveGetTransVersion();

	public void liveSwitchAnchorSys(boolean anchorSys);

	/**
	 * Returns nothing; its only argument has the same map shape as liveSetSubscribeInfo's first
	 * map.
	 */
	public void liveGetStreamLineInfo(
			Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> map);

}
