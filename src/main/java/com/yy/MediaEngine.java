package com.yy;

import android.content.Context;
import android.os.Handler;

import com.duowan.mobile.Constant;
import com.duowan.mobile.media.SpeechMsgPlayer;
import com.duowan.mobile.media.SpeechMsgRecorder;
import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.norletix.video.AudioListener;
import com.norletix.video.VideoListener;
import com.norletix.video.VideoObserver;
import com.yy.mobile.LiveSdk;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.render.VideoRenderNotify;
import com.yy.videoplayer.render.YYSoftDecRender;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.videoplayer.videoview.YVideoViewExt;
import com.bratevik.core.ProtoConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Control surface of the media engine; the instance comes from MediaEngineProvider, which builds a
 * MediaEngineImpl.
 */
public interface MediaEngine {

	public void initWithContext(Context context, ProtoConfig.InitConfig configure);

	public boolean enableAudio(boolean enabled);

	public boolean isAudioEnabled();

	public void prepare();

	public void setEventHandler(Handler handler);

	public void setMessageHandler(Handler handler);

	public void setMute(boolean mute);

	public void setVolume(int value);

	public void setStreamInfo(long sid, int type);

	public void setAudioScene(Constant.AudioSceneMode mode);

	public void resetAudio();

	public void pauseAudio();

	public void resumeAudio();

	public void setSpeakerOn(boolean value);

	public void setMicEnabled(boolean enabled);

	public void setEchoCancel(boolean enabled);

	public void setPan(int fromUid, float pan, float vol);

	public void setLoopback(boolean value);

	public void startRecord();

	public void startFileRecord(String fileName, int fileFmt);

	public void stopFileRecord();

	public void startPreview();

	public void setPreviewMirror(boolean isMirror);

	public void addVideoView(YVideoViewExt view);

	public void removeVideoView(YVideoViewExt view);

	public void addSpVideoView(YSpVideoView view);

	public void removeSpVideoView(YSpVideoView view);

	public void bindStream(long sid, long uid);

	public void unbindStream(long sid, long uid);

	public void setVideoSize(int width, int height);

	public void setVideoParam(int type, boolean enable,
			Map<String, String> config);

	public void setOption(int type, Map<String, String> config);

	public void setVideoRotation(int degree);

	public void setVideoFps(int fps);

	public void configureEncoder(boolean hardware, boolean adaptive,
			Map<String, String> config);

	public void sendMessage(long sessionId, int type,
			Map<String, String> config);

	public void setVideoEnabled(boolean enabled);

	public void setSubscribe(int type, int until, String report,
			Set<Long> subList);

	public void setRenderMode(int value);

	public void setTimeRange(long minRange, long maxRange);

	public void startVideo();

	public void stopVideo();

	public void setVideoListener(VideoListener listener);

	public void setVideoSource(int value);

	/**
	 * enableBack is an int, not a boolean, while the camera type and rotation are enums.
	 */
	public void setCameraParams(int width, int height, int fps, int fmt,
			int sTexId, VideoConstant.CameraType faceType,
			VideoConstant.RotationAngle angle, int enableBack);

	public void switchCamera();

	public void setFlash(int status);

	public void setBeauty(int value);

	public void sendData(int cmd, long sid, int index, int type,
			String data, int len, int to);

	/**
	 * Takes an int session id, unlike bindStream and unbindStream, which take a long; a long id
	 * must fit in an int here.
	 */
	public void setSessionUid(int sid, long uid);

	public void setChannelMeta(int type,
			Map<Long, MediaInvoke.ChannelMetaData> data);

	public void setChannelMetaRange(int type, long begin, long count,
			Map<Long, MediaInvoke.ChannelMetaData> data);

	public void updateStreamState(int type, long sid, long key, int value,
			boolean enable, long size);

	/**
	 * Differs from updateStreamState by taking fid where that takes key, and by having no size
	 * argument.
	 */
	public void updateStreamStateSimple(int type, long sid, long fid,
			int value, boolean enable);

	public void addSoftRender(YYSoftDecRender softRender);

	public void removeSoftRender(YYSoftDecRender softRender);

	public void setDisplaySize(int width, int height);

	public void startSpeechRecord(String fileName,
			SpeechMsgRecorder.SpeechMsgRecorderNotify notify);

	public void stopSpeechRecord();

	public long getSpeechDuration(String fileName);

	public void cancelSpeech();

	public void startSpeechPlay(String content, SpeechMsgPlayer.SpeechMsgPlayerNotify notify);

	public void setVolumeMap(int key, Map<Integer, Integer> volumeMap);

	public void setMode(int value);

	/**
	 * getState and getStatus both take an int type and return an int; only the names tell them
	 * apart.
	 */
	public int getState(int type);

	public int getStatus(int type);

	/**
	 * NetworkStateMonitor passes 0 for wifi, 2 for no usable network, 3 for slower mobile and 4
	 * for 3G-or-newer mobile.
	 */
	public void setNetState(int value);

	/**
	 * Same parameter list as setSendParams, so the types alone will not catch a call to the wrong
	 * one.
	 */
	public void setChannelInfo(long sessionId, long subSessionId,
			int subChannelId);

	public void setScale(float scale);

	public void setProcessFlags(boolean isLitePush, boolean isEncrypt,
			boolean isRecording, boolean isBroadcast);

	public void setSendParams(long sessionId, long subSessionId,
			int subChannelId);

	public void setBitrateRange(long videoMinKbps, long videoMaxKbps,
			long audioMinKbps, long audioMaxKbps, int switchKbps);

	public void setAudioListener(AudioListener audioListener);

	public void setLayout(int viewWidth, int viewHeight, int contentWidth,
			int contentHeight, int contentLeft, int contentTop);

	public void setRotation(int degree);

	public void setVideoObserver(VideoObserver videoObserver);

	public void setCodec(int encoder, int decoder);

	public void enableEcho();

	public boolean isRecording();

	public boolean isPlaying();

	public void pushAudioData(byte[] data, int size, int sampleRate,
			int channel);

	public void pushVideoData(byte[] data, int size, int width, int height);

	public void setColorMatrix(float param1, float param2, float param3,
			float param4, float param5, float param6, float param7,
			float param8, float param9);

	public void setColorCorrection(float gamma, float contrast, float saturation,
			float lightness, float red, float green, float blue);

	public void setAutoFocus(boolean enabled);

	public void setFaceDetect(boolean enabled);

	public void setFilter(int value);

	public void setNoiseSuppress(boolean enabled);

	public void setEncodeMode(int mode);

	public void setBitrate(int value);

	public void setHardwareAccel(boolean enabled);

	public void setAgc(boolean enabled);

	public void setSampleRate(int value);

	public void setChannels(int channel);

	public void setFrameSize(int value);

	public void setDenoise(boolean enabled);

	public void setMirror(boolean enabled);

	public void setDebug(boolean enabled);

	public void setStats(boolean enabled);

	public void setTrace(boolean enabled);

	public boolean isSupported(int mode);

	public boolean isEnabled(int mode);

	public void pushRawData(byte[] data, int size, int index, int type);

	public boolean applyMode(boolean enabled);

	public boolean readFrame(byte[] buffer, int width, int height,
			int timeout, int[] outData, int reserved);

	public int getWidth();

	public int getHeight();

	public int getFps();

	public int getValue(int key);

	public void setCodeMap(Map<Byte, Integer> codeMap);

	public void setErrorMap(Map<Integer, Integer> failCodeMap,
			Map<Integer, String> uidsMap);

	public void setTimestamps(long sessionId, long subSessionId,
			long userId);

	public void setFrameInfo(long sessionId, long subSessionId,
			int subChannelId, long userId);

	public void setRenderNotifies(ArrayList<VideoRenderNotify> notifies);

	/**
	 * subChannelId is a long here but an int in setChannelInfo, setSendParams and setFrameInfo.
	 */
	public void setStatistics(long sessionId, long subSessionId,
			long subChannelId, double lossRate);

	public void setCrop(int width, int height, int offsetX, int offsetY,
			int mode);

	/**
	 * isChannel is a boxed Boolean, so null can be passed, unlike the other boolean flags.
	 */
	public void setLogin(Boolean isChannel, String appName, String channelPwd);

	/**
	 * Same as setVideoLayoutNoTag plus a trailing subSessionId string; layouts is keyed by Long
	 * while puid and uid are int.
	 */
	public void setVideoLayout(int puid, int layoutX, int layoutY,
			int uid, Map<Long, MediaInvoke.VideoLayout> layouts,
			String subSessionId);

	public void setVideoLayoutNoTag(int puid, int layoutX, int layoutY,
			int uid, Map<Long, MediaInvoke.VideoLayout> layouts);

	public int getMeta(int type, int key);

	public void setLiveSdk(LiveSdk liveSdk);

	public void setStreamMode(int userId, int mode);

	/**
	 * All four maps use Integer keys; the first and third hold stream info, the second and fourth
	 * group info, so swapping two of a kind still compiles.
	 */
	public void setLiveInfo(
			Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streamInfo,
			Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> groupInfo,
			Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> sreamPInfo,
			Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> groupPInfo);

	/**
	 * joinGroup, joinGroupAck, joinGroupRetry and joinGroupFinish share one signature, so
	 * arguments keep the same order across all four.
	 */
	public void joinGroup(String stream, boolean on,
			ArrayList<String> streamList, Map<Integer, Integer> streamCodeMap);

	public void joinGroupAck(String stream, boolean on,
			ArrayList<String> streamList, Map<Integer, Integer> streamCodeMap);

	public void joinGroupRetry(String stream, boolean on,
			ArrayList<String> streamList, Map<Integer, Integer> streamCodeMap);

	public void joinGroupFinish(String stream, boolean on,
			ArrayList<String> streamList, Map<Integer, Integer> streamCodeMap);

	public void setSignature(String signature,
			Map<Integer, Integer> codeMap);

	public void setAppKey(String appKey);

	public void setToken(String token);

	public void setAutoRecover(boolean boolen);

	public boolean isInitialized();

	public void sendRaw(byte[] buffer, int length);

	public long getCurrentTime();

	public long getDuration();

	public void setPaused(boolean paused);

	public void setSubscribeMap(
			Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> map);

}
