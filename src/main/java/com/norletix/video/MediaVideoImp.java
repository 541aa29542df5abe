/*
 * Wraps a channel session behind the media-engine interface and funnels almost every call through
 * one private HandlerThread, where the call reaches the ChannelSession if one exists and is only
 * logged otherwise. init() starts the thread, posts InitTask to build the MediaInterface and
 * ChannelSession, and starts wifi-strength polling. deInit() posts the teardown, waits for a
 * marker task to run, and then quits the looper. Signalling events (join results, pings, session
 * packets, login results) enter through the on* methods and flow into the session, while engine
 * notifications leave as Messages sent to every registered Handler. The join state (appJoined,
 * joinSuccess, sSid, sSubSid) ties joinChannel, onJoinChannelRes/onJoinRes, joinMedia and leave
 * together, and the speech record and playback helpers run directly on the caller's thread.
 */
package com.norletix.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.duowan.mobile.Constant;
import com.duowan.mobile.NativeLibLoader;
import com.duowan.mobile.YYApp;
import com.duowan.mobile.media.SpeechMsgPlayer;
import com.duowan.mobile.media.SpeechMsgPlayer.SpeechMsgPlayerNotify;
import com.duowan.mobile.media.SpeechMsgRecorder;
import com.duowan.mobile.media.SpeechMsgRecorder.SpeechMsgRecorderNotify;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.MediaInterface;
import com.duowan.mobile.mediaproxy.MediaInvoke.ChannelMetaData;
import com.duowan.mobile.mediaproxy.MediaInvoke.LiveGroupInfo;
import com.duowan.mobile.mediaproxy.MediaInvoke.LiveStreamInfo;
import com.duowan.mobile.mediaproxy.MediaInvoke.VideoLayout;
import com.duowan.mobile.utils.SdkLogger;
import com.yy.MediaEngine;
import com.yy.mobile.LiveSdk;
import com.yy.mobile.YYHandler;
import com.yy.videoplayer.decoder.GLVersionUtils;
import com.yy.videoplayer.decoder.HardDecoderPool;
import com.yy.videoplayer.decoder.ISetThreadToPool;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.decoder.ViewLiveStatManager;
import com.yy.videoplayer.render.VideoRenderNotify;
import com.yy.videoplayer.render.YYSoftDecRender;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.videoplayer.videoview.YVideoViewExt;
import com.bratevik.login.LoginInfo;
import com.bratevik.core.ProtoEvents;
import com.bratevik.base.ProtoConfig;
import com.bratevik.base.ProtoManager;
import com.bratevik.core.ProtoSignals;
import com.bratevik.base.ProtoBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MediaVideoImp
		implements
		MediaEngine,
		ISetThreadToPool
{
	/**
	 * Receivers of every event built by sendMessage; guarded by this object's monitor, and
	 * addMsgHandler keeps null and duplicate entries out.
	 */
	private ArrayList<Handler>					msgHandlers		 = null;
	private ProtoManager						protoManager	 = null;
	/**
	 * mediaInterface and channelSession are created by InitTask on the work thread and cleared by
	 * the uninit task, so most methods check channelSession for null: calls can arrive before
	 * InitTask has run or after teardown.
	 */
	private MediaInterface						mediaInterface	 = null;
	private ChannelSession						channelSession	 = null;
	/**
	 * Built once in the constructor; InitTask attaches it to each new channel session.
	 */
	private ChannelSessionCallback				channelCallback	 = null;

	/**
	 * One background thread; submitTask, postDelayTask and removeDelayTask go through workHandler,
	 * and tasks run one at a time in post order, which later orderings such as
	 * unprepare-before-leave depend on.
	 */
	private HandlerThread						workThread		 = null;
	private Handler								workHandler		 = null;
	/**
	 * Handshake between deinitWorkThread and the work thread: reset to false, then set to true by
	 * a posted marker task once every earlier task has run.
	 */
	private boolean								terminateFlag	 = false;

	/**
	 * Static, so the init/deInit guard is shared by all instances: a second instance's init also
	 * returns early until deInit clears it.
	 */
	private static boolean						sInitialized	 = false;
	private static Context						sAppContext		 = null;
	/**
	 * Channel ids confirmed by onJoinRes; zeroed by init, deInit and each joinChannel, and read by
	 * joinMedia, leave and the failed-join check in onJoinChannelRes.
	 */
	private static long							sSid			 = 0;
	private static long							sSubSid			 = 0;

	private int									loudspeakerMode	 = -1;
	private boolean								loudspeakerOverride = false;

	/**
	 * Used on the caller's thread, never posted; each field holds at most one live recorder or
	 * player.
	 */
	private SpeechMsgRecorder					recorder		= null;
	private SpeechMsgPlayer						player			= null;
	/**
	 * Set by setRecordSpeechMsgParameter and put back to 60000 and 0 by stopRecorderAudio, so a
	 * custom setting covers one recording.
	 */
	private int									recordMaxTime	= 60000;
	private int									recordCodecType = 0;
	private PhoneStateListener					phoneStateListener = null;
	
	/**
	 * Poll intervals in milliseconds for wifiTask: delayShort in the foreground, delayLong in the
	 * background, chosen by applyBackgroundDelay.
	 */
	private final int delayLong = 20000;
	private final int delayShort = 5000;
	private int pollDelay = delayShort ;  

	/**
	 * Records lifecycle progress: stage, library load, login result and prepare.
	 */
	private MediaLoadState.Tracker libState = null;

	private BroadcastReceiver                    broadcastReceiver     = null;

	/**
	 * appJoined is true between joinChannel and leave, and while it is false onJoinRes and
	 * joinMedia ignore their calls; joinSuccess keeps the last outcome of onJoinChannelRes and is
	 * passed along with every ping.
	 */
	private boolean appJoined = false;
	private boolean joinSuccess = false;

	/**
	 * Last strength handed to the session; it starts at 0, so the first non-zero reading is always
	 * sent.
	 */
	private int lastRssi = 0;

	// reports changes of the wifi signal strength to the channel session and reschedules itself
	private Runnable wifiTask = new Runnable()
	{
		// Runs on the work thread and is first posted by init; when getWifiInfo returns null the
		// task does not repost itself, so polling stops until init posts it again.
		@Override
		public void run()
		{
			WifiInfo info = getWifiInfo();
			if (info != null)
			{
				int rssi = info.getRssi();
				// Only changes are reported: readings of -60 then -60 send once, and because
				// lastRssi moves only after a send, a null session leaves the change pending for
				// the next poll.
				if (lastRssi != rssi && channelSession != null)
				{
					channelSession.updateWifiInfo(rssi);
					lastRssi = rssi;
				}
				else
				{
					// Reached both when the session is missing and when the reading did not
					// change.
					SdkLogger.logInfo(this, "[call] mUpdateWifiInfoTask mChannelSession is null or lastrssi = rssi(%d)", rssi);
				}
				// Reads pollDelay at each round, so a switch made by applyBackgroundDelay applies
				// from the next reschedule; an already pending post keeps its old delay.
				postDelayTask(this, pollDelay);
			}
		}
	};

	public static boolean isInitialized()
	{
		return sInitialized;
	}

	public ProtoManager getProtoManager()
	{
		return protoManager;
	}

	public ChannelSession getChannelSession()
	{
		return channelSession;
	}
	
	/**
	 * Returns the static application context, which is null before the first init; getNetType,
	 * getImsi, getWifiInfo and setAudioMode all depend on it.
	 */
	public Context getContext()
	{
		return sAppContext;
	}

	public static long getSid()
	{
		return sSid;
	}

	public static long getSubSid()
	{
		return sSubSid;
	}

	/**
	 * Starts nothing; the thread, the session and the wifi polling only come into being in init.
	 */
	public MediaVideoImp(ProtoManager protoManager)
	{
		this.protoManager = protoManager;
		msgHandlers = new ArrayList<Handler>();
		channelCallback = new ChannelSessionCallbackImpl(this);
		libState = new MediaLoadState.Tracker(this);
	}

	/**
	 * Runs synchronously on the caller's thread under this object's lock and returns false until
	 * InitTask has created a session.
	 */
	@Override
	public boolean setLoudspeakerStatus(boolean useSpeaker)
	{
		synchronized (this)
		{
			if (this.loudspeakerMode != -1) {
				loudspeakerOverride = true;
			}

			if (null == channelSession)
			{
				SdkLogger.logError(this, "[call] ChannelSession is null when call setLoudspeakerStatus");
				return false;
			} else {
				return channelSession.setLoudspeakerStatus(useSpeaker);
			}
		} 
	}

	/**
	 * Same lock and same null rule as the setter: false means either speaker off or no session
	 * yet.
	 */
	@Override
	public boolean getLoudspeakerStatus()
	{
		synchronized (this)
		{
			if (null == channelSession)
			{
				SdkLogger.logError(this, "[call] ChannelSession is null when call getLoudspeakerStatus");
				return false;
			}
			else
			{
				return channelSession.getLoudspeakerStatus();
			}
		} 
	}

	/**
	 * Makes up to three attempts and returns 0 on the first success; otherwise it returns the code
	 * of the last failure: 1 security, 2 unsatisfied link, 3 null pointer, 4 anything else. For
	 * example, two UnsatisfiedLinkErrors followed by a SecurityException give 1.
	 */
	private int loadNativeLibrary(String libName)
	{
		int result = 0;
		for (int i = 0; i < 3; ++i)
		{
			try
			{
				NativeLibLoader.loadLibrary(libName);
				libState.setLibLoaded(true);
				SdkLogger.logInfo(this, "%s LoadLibrary success!", libName);
				
				return 0;
			}
			catch (UnsatisfiedLinkError e)
			{
				libState.setLibLoaded(true);
				SdkLogger.logInfo(this, "[call] mediavideoImp LoadLibrary failed, UnsatisfiedLinkError "  + (e.getMessage() == null ? "null" : e.getMessage()));
				result = 2;
			}
			catch (SecurityException e)
			{
				libState.setLibLoaded(true);
				SdkLogger.logInfo(this, "[call] mediavideoImp LoadLibrary failed, SecurityException " + (e.getMessage() == null ? "null" : e.getMessage()));
				result = 1;
			}
			catch (NullPointerException e)
			{
				libState.setLibLoaded(true);
				SdkLogger.logInfo(this, "[call] mediavideoImp LoadLibrary failed, NullPointerException " + (e.getMessage() == null ? "null" : e.getMessage()));
				result = 3;
			}
			catch (Throwable e)
			{
				libState.setLibLoaded(true);
				result = 4;
				SdkLogger.logInfo(this, "[call] mediavideoImp LoadLibrary failed, " + e);
			}
		}
		return result;
	}



	/**
	 * The check-and-set of the static flag happens under the lock, so concurrent or repeated calls
	 * run the body once until deInit resets the flag.
	 */
	@Override
	public void init(Context appContext, ProtoConfig.InitParams initParam)
	{
		synchronized (this)
		{
			if (sInitialized)
			{
				SdkLogger.logInfo(this, "[call] ignore duplicated MediaVideoImp.init");
				return;
			} else {
				sInitialized = true;
				libState.setStage(0);
			}
		}
		// Registers this engine as the thread-pool hook of the view statistics manager.
		ViewLiveStatManager.getInstace().setISetThreadToPool(this);

		sAppContext = appContext;
		
		// Created only once per init cycle; deInit unregisters it and nulls the field so the next
		// init builds a fresh one.
		if (networkMonitor == null) {
			networkMonitor = new NetworkStateMonitor(sAppContext);
			networkMonitor.registerReceiver();
		}

		// Must come before submitInitTask, because InitTask reads extraData when it runs.
		setExtraData(initParam.extraData);
		appJoined = false;
		joinSuccess = false;
		sSid = 0;
		sSubSid = 0;
		// The thread has to exist before submitInitTask and postDelayTask, since both drop their
		// task when workHandler is null.
		initWorkThread();
		submitInitTask();
		
		//硬解码
		GLVersionUtils.holdGLVersion(appContext);
		
		HwCodecConfig.setEngine(this);
		HwCodecConfig hardConfig = new HwCodecConfig();
		hardConfig.init(appContext);
		
		// Starts wifi polling with the current interval; from here on the task reposts itself.
		postDelayTask(wifiTask, pollDelay);
		SdkLogger.logInfo(this, "[call] MediaVideoImp.init success");
	}

	/**
	 * Copies the bytes so later changes to the caller's array are not seen; null or empty input
	 * keeps the previous value rather than clearing it.
	 */
	void setExtraData(byte[] d)
	{
		if(d != null && d.length > 0)
		{
			byte[] arr = new byte[d.length];
			System.arraycopy(d, 0, arr, 0, d.length);
			extraData = arr;
		}
	}
	
	/**
	 * Returns at once when not initialized, so a second deInit does nothing; the steps run in an
	 * order that matters: receivers and delayed work go first, then the session teardown, then the
	 * thread.
	 */
	@Override
	public void deInit()
	{
		if (false == MediaVideoImp.sInitialized)
		{
			SdkLogger.logError(this, "[call] library failed, MediaVideoImp.deInit.");
			return;
		}
		
		if (networkMonitor != null) {
			networkMonitor.unregisterReceiver();
		}
		HardDecoderPool.Release();
		// The pending wifi poll is removed while the handler still exists, before the thread goes
		// away.
		removeDelayTask(wifiTask);
		
		// The media handler is taken off the LiveSdk before its looper is quit.
		if (liveSdk != null) {
			liveSdk.removeHandler((YYHandler) mediaHandler);
		}
		// The uninit task is queued before deinitWorkThread's marker task, so waiting for the
		// marker also waits for uninitialize to finish.
		submitUninitTask();
		deinitWorkThread();
		appJoined = false;
		joinSuccess = false;
		sInitialized = false;
		sSid = 0;
		sSubSid = 0;
		// Cleared so the next init makes a new monitor and addLiveSdk has to be called again.
		networkMonitor = null;
		liveSdk = null;
		SdkLogger.logInfo(this, "[call] MediaVideoImp.deInit success");
	}

	/**
	 * Does nothing while workThread is set; workHandler and mediaHandler share the same looper, so
	 * both dispatch on this one thread.
	 */
	private void initWorkThread()
	{
		synchronized (this)
		{
			if (null != workThread)
			{
				SdkLogger.logInfo(this, "[call] MediaVideoImp.initWorkThread WorkThread has been Inited");
			}
			else
			{
				workThread = new HandlerThread("YY_yylivesdk_MediaVideoImp_Thread");
				workThread.start();
				workHandler = new Handler(workThread.getLooper());
				
				mediaHandler = new MediaYYHandler(workThread.getLooper(),this);
			}
		}
	}

	public void setTerminateFlag(boolean flag)
	{
		synchronized (this)
		{
			SdkLogger.logInfo(this, "MediaVideoImp setTerminateFlag " + flag);
			terminateFlag = flag;
		}
	}

	public boolean getTerminateFlag()
	{
		synchronized (this)
		{
			return terminateFlag;
		}
	}

	/**
	 * Posts a marker that sets the flag, waits up to 500 ms for it, then quits the looper whether
	 * or not the marker ran; Looper.quit discards any messages still queued.
	 */
	private void deinitWorkThread()
	{
		// Reset first so a true left over from an earlier cycle cannot end the wait early.
		setTerminateFlag(false);
		submitTerminateTask();
		waitForThreadTerminate(500);
		synchronized (this)
		{
			if (null != workThread)
			{
				SdkLogger.logInfo(this, "[call] MediaVideoImp.DeinitWorkThread");
				workThread.getLooper().quit();
				workThread = null;
			}
		}
	}

	private void submitTerminateTask()
	{
		submitTask(new Runnable()
		{
			@Override
			public void run()
			{
				setTerminateFlag(true);
			}
		});
	}

	/**
	 * Polls every 5 ms, timeout/5 times: 500 gives 100 checks, about 500 ms; a timeout below 5
	 * gives zero checks and returns at once. An interrupt is logged and the loop goes on.
	 */
	private void waitForThreadTerminate(int timeout)
	{
		int tryCount = timeout / 5;
		for (int i = 0; i < tryCount; ++i)
		{
			if (getTerminateFlag() == true)
			{
				SdkLogger.logInfo(this, "[call] MediaVideoImp.waitForThreadTerminate getflag true");
				break;
			}
			try
			{
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
				SdkLogger.logInfo(this, "[call] MediaVideoImp.waitForThreadTerminate error: %s", e.getMessage());
			}
		}
	}

	/**
	 * Holds the outer monitor while it builds the session, so synchronized readers see either a
	 * null session or one whose callback is already attached.
	 */
	private final class InitTask
			implements
			Runnable
	{
		@Override
		public void run()
		{
			synchronized (MediaVideoImp.this)
			{
				SdkLogger.logInfo(this, "[call] MediaInterface to initialize");
				mediaInterface = new MediaInterface();
				mediaInterface.initialize(sAppContext, extraData);
				// The session receives the work handler and the proto manager's session config.
				channelSession = mediaInterface.getChannelSession(workHandler, protoManager.getSessionConfig());
				channelSession.setChannelSessionCallback(channelCallback);
			}
		}
	}

	private void submitInitTask()
	{
		submitTask(new InitTask());
	}

	/**
	 * Relies on InitTask having run earlier in the same queue, because init posts InitTask before
	 * deInit can post this.
	 */
	private void submitUninitTask()
	{
		submitTask(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (MediaVideoImp.this)
				{
					SdkLogger.logInfo(this, "[call] MediaInterface to uninitialize");
					mediaInterface.uninitialize();
					channelSession = null;
					mediaInterface = null;
				}
			}
		});
	}

	/**
	 * Posts to the work thread; without a handler the task is dropped with a log rather than run
	 * inline, and the caller gets no sign of it.
	 */
	private void submitTask(Runnable task)
	{
		synchronized (this)
		{
			if (null != workHandler)
			{
				workHandler.post(task);
			}
			else
			{
				SdkLogger.logInfo(this, "[call] bug in func MediaVideoImp.submitTask, mThreadHandler is null");
			}
		}
	}

	private void postDelayTask(Runnable task, int delay)
	{
		synchronized (this)
		{
			if (null != workHandler)
			{
				workHandler.postDelayed(task, delay);
			}
			else
			{
				SdkLogger.logInfo(this, "[call] bug in func MediaVideoImp.submitDelayTask, mThreadHandler is null");
			}
		}
	}

	/**
	 * Removes every pending post of that same Runnable instance.
	 */
	private void removeDelayTask(Runnable task)
	{
		synchronized (this)
		{
			if (null != workHandler)
			{
				workHandler.removeCallbacks(task);
			}
			else
			{
				SdkLogger.logInfo(this, "[call] bug in func MediaVideoImp.removeDelayTask, mThreadHandler is null");
			}
		}
	}

	/**
	 * Null and already registered handlers are ignored, so each handler gets a given event once.
	 */
	@Override
	public void addMsgHandler(Handler handler)
	{
		synchronized (this)
		{
			if (null != handler && !msgHandlers.contains(handler))
			{
				msgHandlers.add(handler);
				SdkLogger.logInfo(this, "[call] MediaVideoImp.addMsgHandler %d", msgHandlers.size());
			}
		}
	}

	@Override
	public void removeMsgHandler(Handler handler)
	{
		synchronized (this)
		{
			if (null != handler && msgHandlers.contains(handler))
			{
				msgHandlers.remove(handler);
				SdkLogger.logInfo(this, "[call] MediaVideoImp.removeMsgHandler %d", msgHandlers.size());
			}
		}
	}

	/**
	 * Each handler gets its own Message from obtainMessage, since one Message cannot be queued
	 * twice; all handlers share the same obj, and the lock makes registration changes wait for the
	 * loop.
	 */
	public void sendMessage(int what, Object obj)
	{
		synchronized (this)
		{
			if (msgHandlers.isEmpty())
			{
				SdkLogger.logInfo(this, "[call] MediaVideoImp.sendMessage error");
			}
			for (Handler handler : msgHandlers)
			{
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Ignored unless joinChannel marked the app as joined; otherwise stores the confirmed ids,
	 * sets config 304 to 1 when hardware encode or decode is on (encode off, decode on gives 1),
	 * and prepares with mode 0. setConfigs and prepare both post, so the config reaches the
	 * session first.
	 */
	public void onJoinRes(long sid, long subSid) {
		synchronized(this)
		{
			if (!appJoined) {
				SdkLogger.logInfo(this, "[call] MediaVideoImp.onJoinRes signal join channel success but app not join channel, sid:%d, subSid:%d.", sid, subSid);
				return;
			}
			sSid = sid;
			sSubSid = subSid;
		}

		LoginInfo loginInfo = LoginInfo.getInstance();
		SdkLogger.logInfo(this, "[call] MediaVideoImp.onJoinRes uid %d sid:%d subsid:%d", loginInfo.getUid(), sid, subSid);
		int isDecoder = ((HwCodecConfig.isHwEncodeEnabled()) || (HwCodecConfig.isHwDecodeEnabled()))? 1 : 0;
		Map<Integer, Integer> config = new HashMap<Integer, Integer>();
		
		config.put(304, isDecoder);
		setConfigs(0, config);
		prepare(loginInfo.getUid(), sid, subSid, loginInfo.getAuthKey(), loginInfo.getAppId(), loginInfo.getLineId(), 0);
	}

	/**
	 * Runs on the caller's thread; mjrRsp is the local receive time in ms, stamp comes from the
	 * unmarshalled payload, metrics 1 to 4 pass through in order, and hasJoined is a snapshot of
	 * joinSuccess.
	 */
	public void onPingSdkRes(ProtoEvents.PingResponse response)
	{
		long now = System.currentTimeMillis();
		SignalMessages.PingMessage pingMessage = new SignalMessages.PingMessage();
		pingMessage.unmarshall(response.payload);
		
		int stamp = pingMessage.stamp;
		long sjrReq = response.sjrReq;
		long scrReq = response.scrReq;
		long sjrRsp = response.sjrRsp;
		long mjrRsp = now;
		int jrReq = response.metric1;
		int jrSend = response.metric2;
		int jrRec = response.metric3;
		int lostRate = response.metric4;
		boolean proxyFlag = response.flag;
		boolean hasJoined = joinSuccess;
		if (channelSession != null)
		{
			channelSession.onMedia2SignalPingRes(stamp, sjrReq, scrReq, sjrRsp, mjrRsp, jrReq, jrSend, jrRec, lostRate,
					proxyFlag, hasJoined);
			SdkLogger.logInfo(this, "[sigMod] onPingSdkRes stamp %d sjrReq %d scrReq %d sjrRsp %d mjrRsp %d", stamp,
					sjrReq, scrReq, sjrRsp, mjrRsp);
		}
		else
		{
			SdkLogger.logInfo(this, "[sigMod] MediaVideoImp.onPingSdkRes mChannelSession is null");
		}
	}

	/**
	 * Switches only when resCode is 200, always with anchor id 0.
	 */
	public void onChangeFolderRes(ProtoSignals.FolderRes folderRes)
	{
		SdkLogger.logInfo(this, "[call] MediaVideoImp.onChangeFolderRes %d", folderRes.folderId);
		if (folderRes.resCode == 200)
		{
			switchSubChannel(folderRes.folderId, 0);
		}
	}

	/**
	 * Switches with anchor id 0 without checking any result code.
	 */
	public void onTuoRen(ProtoSignals.TuoRen tuoren)
	{
		SdkLogger.logInfo(this, "[call] MediaVideoImp.onTuoRen %d", tuoren.channelId);
		switchSubChannel(tuoren.channelId, 0);
	}

	/**
	 * The outcome is stored first so later pings carry it; a failure unprepares only when its ids
	 * equal the stored ones, so after joinChannel has zeroed them a failure for 0/0 triggers
	 * unprepare, while one for other ids does not.
	 */
	public void onJoinChannelRes(ProtoSignals.JoinRes joinRes)
	{
		
		synchronized (this) {
			joinSuccess = joinRes.success;
		}
		
		if (joinRes.success)
		{
			onJoinRes(joinRes.sid, joinRes.subSid);
		}
		else
		{
			SdkLogger.logInfo(this, "[call] join channel failed");

			if (sSid == joinRes.sid && sSubSid == joinRes.subSid) {
				SdkLogger.logInfo(this, "[call] join channel failed,unprepare");
				unprepare();
			}
		}
	}

	public void onSessPacket(ProtoSignals.SessPacket packet) {
		onSessProtoPacket(packet);
	}

	/**
	 * Acts only when the kick names the logged-in uid and its sid is neither 0 nor -1; kick.sid
	 * and kick.subSid then go to switchSubChannel as its two arguments.
	 */
	public void onSessKickOffInfo(ProtoSignals.KickOff kick) {
		SdkLogger.logInfo(this, "[call] onSessKickOffInfo %d %d %d %d %d %d", kick.uid, kick.subSid, kick.type, kick.sid, kick.extra1, kick.extra2);
		LoginInfo loginInfo = LoginInfo.getInstance();
		if (kick.sid != 0 && kick.sid != -1 && loginInfo.getUid() == kick.uid) {
			switchSubChannel(kick.sid, kick.subSid);
		}
	}

	public void onLoginWanIpRes(ProtoEvents.LoginWanIpEvent loginWanIpEvent)
	{
		onLoginWanIp(loginWanIpEvent.wanIp, loginWanIpEvent.isp);
	}

	/**
	 * resCode 200 records a successful login and forwards the WAN ip with the current uid; any
	 * other code only records failure.
	 */
	public void onLoginNgRes(ProtoEvents.LoginNgRes loginNgRes)
	{
		SdkLogger.logInfo(this, "[call] onLoginNgRes rescode %d wanIp %d", loginNgRes.resCode, loginNgRes.wanIp);
		
		if (loginNgRes.resCode == 200)
		{
			synchronized (this)
			{
				libState.setLoginResult(true);
			}

			LoginInfo loginInfo = LoginInfo.getInstance();
			onProtoLinkConnected(loginNgRes.wanIp, loginInfo.getUid());
		}
		else
		{
			synchronized (this)
			{
				libState.setLoginResult(false);
			}
		}
	}

	public void onServiceTypeRes(ProtoEvents.ServiceTypeRes serviceTypeRes)
	{
		onServiceTypeInternal(serviceTypeRes.serviceType);
	}

	public void onTransmitRes(ProtoEvents.TransmitMsg transmitMsg)
	{
		onTransmit(transmitMsg);
	}
	
	/**
	 * Calls the session directly on the caller's thread, unlike onServiceLinkConnected, which
	 * posts.
	 */
	public void onProtoLinkConnected(int wanIp, long uid) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.onProtoLinkConnected wanIp %d", wanIp);
		if (channelSession != null) {
			channelSession.onProtoLinkConnected(wanIp, uid);
		} else {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.onProtoLinkConnected mChannelSession is null");
		}
	}
	
	public void onServiceLinkConnected() {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.onServiceLinkConnected");
		submitTask(new Runnable()
		{
			@Override
			public void run()
			{
				if (channelSession != null)
				{
					channelSession.onServiceLinkConnected();
				}
				else
				{
					SdkLogger.logInfo(this, "[call] MediaVideoImp.onServiceLinkConnected mChannelSession is null");
				}
			}
		});
	}
	
	public void onSessProtoPacket(final ProtoSignals.SessPacket sessPkt) {
		// The log splits uri into its high part and low byte: 0x1203 logs 18 and 3; the payload
		// itself goes to signal2Media unchanged, the same route onTransmit uses.
		SdkLogger.logInfo(this, "[sigMod] MediaVideoImp.onSessProtoPacket uri:%d %d", sessPkt.uri >> 8, sessPkt.uri & 0xff);
		if (channelSession != null) {
			channelSession.signal2Media(sessPkt.uri, sessPkt.payload);
		} else {
			SdkLogger.logInfo(this, "[sigMod] MediaVideoImp.onSessProtoPacket mChannelSession is null");
		}
	}
	
	public void onTransmit(final ProtoEvents.TransmitMsg transmitMsg)
	{
		SdkLogger.logInfo(this, "[call] MediaVideoImp.onTransmit uri:%d %d", transmitMsg.uri >> 8, transmitMsg.uri & 0xff);
		if (channelSession != null)
		{
			channelSession.signal2Media(transmitMsg.uri, transmitMsg.payload);
		}
		else
		{
			SdkLogger.logInfo(this, "[call] MediaVideoImp.onTransmit mChannelSession is null");
		}
	}

	public void onLoginWanIp(int wanIp, int isp) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.onLoginWanIp wanIp %d isp %d", wanIp, isp);
		if (channelSession != null) {
			channelSession.updateLbsWanIp(wanIp, isp);
		} else {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.onLoginWanIp mChannelSession is null");
		}
	}
	
	/**
	 * Network type and IMSI are sampled on the caller's thread at call time, not when the task
	 * runs; libState is marked prepared whatever the session returns.
	 */
	public void prepare(final long uid, final long sid, final long subSid, final byte[] authKey, final int appId, final int lineId, final int mode) {
		final int netType = getNetType();
		final long imsi = getImsi();
		
		SdkLogger.logInfo(this, "[call] MediaVideoImp.prepare %d %d %d %d %d %d %d", uid, sid, subSid, netType, imsi, appId, lineId);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.prepare(uid, sid, subSid, authKey, appId, lineId, netType, imsi, mode);
					libState.setPrepared(true);
					SdkLogger.logInfo(this, "[call] prepare result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.prepare mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Posted, so it runs after anything already queued; leave and the failed-join path both use
	 * it.
	 */
	public void unprepare() {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.unprepare");
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.Unprepare();
					SdkLogger.logDebug(this, "unprepare result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.unprepare mChannelSession is null");
				}
			}
		});
	}
	
	@Override
	public void switchVoice(final boolean on) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.switchVoice %b", on);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.switchChannelVoice(on);
					SdkLogger.logDebug(this, "switch channel voice result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.switchVoice mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void diagnoseAudio(final int type) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.diagnoseAudio %d", type);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.diagnoseAudioIssue(type);
					SdkLogger.logDebug(this, "diagnose audio result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.diagnoseAudio mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Per-uid variant: the flag goes to switchVoiceByUid on the work thread.
	 */
	@Override
	public void switchVoice(final long uid, final int flag) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.switchVoice %d %b", uid, flag);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.switchVoiceByUid(uid, flag);
					SdkLogger.logDebug(this, "switch channel voice result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.switchVoice mChannelSession is null");
				}
			}
		});
	}
	
	/**
	 * Runs on the caller's thread with neither lock nor posting; the folder, drag and kick
	 * callbacks reach the session through here.
	 */
	public void switchSubChannel(final long folderId, final long anchorId) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.channgeSubchannel %d %d", folderId, anchorId);
		if (channelSession != null) {
			boolean result = channelSession.switchSubChannel(folderId, anchorId);
			SdkLogger.logDebug(this, "channge subchannel result %b", result);
		} else {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.channgeSubchannel mChannelSession is null");
		}
	}

	/**
	 * Synchronous under the lock, unlike most setters, which post.
	 */
	@Override
	public void setAudioSceneMode(Constant.AudioSceneMode mode) {
		if (false == MediaVideoImp.sInitialized)
		{
			SdkLogger.logError(this, "[call] library failed, MediaVideoImp.setAudioSceneMode.");
			return;
		}

		synchronized (this)
		{
			if (null == channelSession)
			{
				SdkLogger.logError(this, "[call] MediaVideoImp.setAudioSceneMode failed, mChannelSession is null");
			}
			else 
			{
				channelSession.setAudioSceneMode(mode);
			}
		}
	}
	

	private boolean micOpened = false;

	// mic state codes sent with message 203: 1 = opened, 2 = closed
	@Override
	public void openMic()
	{
		// The reported state comes from both the call and the session: a false result with the mic
		// already on still reports opened, and micOpened is set to true either way.
		SdkLogger.logInfo(this, "[call] MediaVideoImp.openMic");
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.openMicphone();
					micOpened = true;
					SdkLogger.logDebug(this, "openMicphone result %b", result);
					int stateCode = (result || channelSession.isMicphoneOpened()) ? 1 : 2;
					sendMessage(203, new MediaCallback.MicStateEvent(stateCode));
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.openMic mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void closeMic()
	{
		// Reports closed when the call succeeded or the session says the mic is off; otherwise it
		// reports opened.
		SdkLogger.logInfo(this, "[call] MediaVideoImp.closeMic");
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.closeMicphone();
					micOpened = false;
					SdkLogger.logDebug(this, "closeMicphone result %b", result);
					int stateCode = (result || (!channelSession.isMicphoneOpened())) ? 2 : 1;
					sendMessage(203, new MediaCallback.MicStateEvent(stateCode));
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.closeMic mChannelSession is null");
				}
			}
		});
	}
	
	@Override
	public void queryMicState(){
		// Reports the current mic state through message 203 without changing it.
		submitTask(new Runnable() {
			public void run() {
				if (channelSession != null) {
					int stateCode = channelSession.isMicphoneOpened() ? 1 : 2;
					sendMessage(203, new MediaCallback.MicStateEvent(stateCode));
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.queryMicState mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void setVADEnable(final boolean openVAD) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.SetVADEnable(openVAD);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.SetVADEnable mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Goes straight to the system AudioManager on the caller's thread and bypasses the channel
	 * session, which setLoudspeakerStatus uses instead; the init check also ensures getContext is
	 * non-null.
	 */
	@Override
	public void setAudioMode(boolean useSpeaker)
	{
		if (false == MediaVideoImp.sInitialized)
		{
			SdkLogger.logError(this, "[call] library failed, MediaVideoImp.setAudioMode.");
			return;
		}

		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		if (useSpeaker)
		{
			audioManager.setSpeakerphoneOn(true);
		}
		else
		{
			audioManager.setSpeakerphoneOn(false);
		}
	}

	@Override
	public void setNewNsEnable(final boolean newNS) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.SetNewNsEnable(newNS);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.SetNewNsEnable mChannelSession is null");
				}
			}
		});
	}
	
	@Override
	public void setVoiceBeautify(final int iEqLevel, final float fDistortion, final float fEchoDepth) { 
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.SetVoiceBeauify(iEqLevel, fDistortion, fEchoDepth);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.SetVoiceBeauify mChannelSession is null");
				}
			}
		});
	}
	
	@Override
	public void setVoiceBeautifyEnable(final boolean enable) { 
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.SetVoiceBeauifyEnable(enable);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.SetVoiceBeauifyEnable mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void startAudioPreview() { 
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.StartAudioPreview();
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.StartAudioPreview mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void startAudioSaver(final String audioPath, final int type) { 
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.StartAudioSaver(audioPath,type);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.StartAudioSaver mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void stopAudioSaver() { 
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.StopAudioSaver();
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.StopAudioSaver mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void stopAudioPreview() { 
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.StopAudioPreview();
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.StopAudioPreview mChannelSession is null");
				}
			}
		});
	}

	// interval of the wifi polling task
	@Override
	public void applyBackgroundDelay(boolean isBack) {
		// Also called from onAppBackground's task; switching to the background stretches polls to
		// 20000 ms.
		if (isBack) {
			pollDelay = delayLong;
		} else {
			pollDelay = delayShort;
		}
	}
	
	@Override
	public void attachVideoView(YVideoViewExt videoView) {
	}
	
	@Override
	public void detachVideoView(YVideoViewExt videoView) {
	}
	
	/**
	 * Only GL and custom GL views register a frame buffer with the session; SF views and null are
	 * ignored.
	 */
	@Override
	public void attachRenderView(YSpVideoView renderView) {
		if (null == renderView) {
			return;
		}
		
		if (YSpVideoView.ViewType.GLView == renderView.getViewType() || 
				YSpVideoView.ViewType.CustomGLView == renderView.getViewType()) {
			addRenderFrameBuffer(renderView.getRenderFrameBuffer());
		} else if (YSpVideoView.ViewType.SFView == renderView.getViewType()) {
			
		}
	}
	
	@Override
	public void detachRenderView(YSpVideoView renderView) {
		if (null == renderView) {
			return;
		}
		
		// Rendering stops before the frame buffer is detached from the session.
		renderView.stopRender();
		
		if (YSpVideoView.ViewType.GLView == renderView.getViewType() || 
			YSpVideoView.ViewType.CustomGLView == renderView.getViewType()) {
			removeRenderFrameBuffer(renderView.getRenderFrameBuffer());
		} else if(YSpVideoView.ViewType.SFView == renderView.getViewType()) {

		}
	}

	@Override
	public void startVideo(final long uid, final long streamId) {
		// Logs only the upper 32 bits of streamId: 0x0000000700000002 logs 7.
		SdkLogger.logInfo(this, "[call] MediaVideoImp.startVideo %d %d", (int)uid,(int)(streamId>>32));
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.openVideoStream(uid, streamId);
					SdkLogger.logDebug(this, "startVideo streamid: %d result %b", streamId, result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.startVideo mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void stopVideo(final long uid, final long streamId) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.stopVideo %d %d", (int)uid,(int)(streamId>>32));
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.closeVideoStream(uid, streamId);
					SdkLogger.logDebug(this, "closeVideoStream result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.stopVideo mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void changeCodeRate(final int codeRate, final int appId) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.changeCodeRate:%d appid:%d", codeRate, appId);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.changeCodeRate(codeRate, appId);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.changeCodeRate mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void notifyRtmpStream(final int appId, final boolean isStart, final Map<String, String> extralParam) {
		// A null map becomes an empty one, so the session never receives null.
		Map<String,String> param = (extralParam == null) ? new HashMap<String,String>() : extralParam;
		SdkLogger.logInfo(this, "[call] MediaVideoImp.notifyRtmpStream:appid:%d, %s", appId, (isStart) ? "start" : "stop");
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
					channelSession.notifyRtmpStream(appId, isStart, param);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.notifyRtmpStream mChannelSession is null");
				}
			}
			// Filled by setInitParam before posting; inside run() this field shadows the outer
			// local of the same name.
			private Map<String,String> param;

			public Runnable setInitParam(Map<String,String> p)
			{
				param = p;
				return this;
			}
		}.setInitParam(param));
	}

	@Override
	public void setRtmpPublishExtraParam(final int appId, final Map<String, String> extralParam) {
		Map<String, String> param = (extralParam == null) ? new HashMap<String, String>() : extralParam;
		SdkLogger.logInfo(this, "[call] MediaVideoImp.setRtmpPublishExtraParam:appid:%d", appId);
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
					channelSession.setRtmpPublishExtraParam(appId, param);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.setRtmpPublishExtraParam mChannelSession is null");
				}
			}
			private Map<String, String> param;

			public Runnable setInitParam(Map<String, String> p)
			{
				param = p;
				return this;
			}
		}.setInitParam(param));
	}

	/**
	 * Runs on the work thread: when the session is already prepared it only logs; otherwise it
	 * sets config 340 to 1 for lineId and calls joinChannel(0, 0), whose posted tasks queue behind
	 * this one in that order.
	 */
	@Override
	public void joinLocalMedia(final int lineId) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.joinLocalMedia.");
		submitTask(new Runnable() {
			
			@Override
			public void run() {
				if (channelSession.isPrepared()) {
					SdkLogger.logError(this, "[call] MediaVideoImp.joinLocalMedia: already in channel! Please leave channel and try again...");
				} else {
					Map<Integer, Integer> config = new HashMap<Integer, Integer>();
				 	config.put(340, 1);
					setConfigs(lineId, config);

					joinChannel(0, 0);
				}
			}
		});
	}
	
	/**
	 * leave() posts unprepare and leave tasks, then setConfigs posts config 340 back to 0, so the
	 * queue runs unprepare, leave, then the config change.
	 */
	@Override
	public void leaveLocalMedia(final int lineId) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.leaveLocalMedia.");
		submitTask(new Runnable() {
			public void run() 
			{
				leave();
				Map<Integer, Integer> config = new HashMap<Integer, Integer>();
			 	config.put(340, 0);
				setConfigs(lineId, config);
			}
		});
	}

	@Override
	public void invokeRtmpServer(final boolean bStart, final boolean bMultiClient, final Map<String, String> extralParam) {
		// Null extra parameters become an empty map before logging and posting.
		Map<String, String> param = (extralParam == null) ? new HashMap<String, String>() : extralParam;
		SdkLogger.logInfo(this, "[call] MediaVideoImp.invokeRtmpServer:bStart %s, bMultiClient %s, extraParam size %d.",
						(bStart) ? "true" : "false",
						(bMultiClient) ? "true" : "false",
						param.size());
		submitTask(new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.invokeRtmpServer(bStart, bMultiClient, param);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.invokeRtmpServer mChannelSession is null");
				}
			}

			private Map<String, String> param;


			public Runnable setInitParam(Map<String, String> p) {
				param = p;
				return this;
			}
		}.setInitParam(param));
	}

	@Override
	public void operateRtmpClient(final long logicId, final int opetation, final Map<String, String> extralParam) {
		Map<String, String> param = (extralParam == null) ? new HashMap<String, String>() : extralParam;
		SdkLogger.logInfo(this, "[call] MediaVideoImp.operateRtmpClient:streamId %d, operation %d, extraParam size %d.",
						logicId,
						opetation,
						param.size());
		submitTask(new Runnable() {
			public void run() {
				if (channelSession != null) {
					channelSession.operateRtmpClient(logicId, opetation, param);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.operateRtmpClient mChannelSession is null");
				}
			}

			private Map<String, String> param;


			public Runnable setInitParam(Map<String, String> p) {
				param = p;
				return this;
			}
		}.setInitParam(param));
	}

	@Override
	public void onAppBackground(final boolean isBackground) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.onAppBackground %b", isBackground);
		submitTask(new Runnable() {
			@Override
			public void run() {
				// The interval switch and the engine notification happen only when both objects
				// exist, and a missing native method is reported to the session instead of
				// escaping the task.
				if (null != mediaInterface && null!= channelSession) {
					// 通知音频引擎:前后台切换
					try {
						applyBackgroundDelay(isBackground);
						if(isBackground){
							mediaInterface.handleAppBackgroundEvent();
						}else{
							mediaInterface.handleAppForegroundEvent();
						}
					} catch (java.lang.UnsatisfiedLinkError e) {
						channelSession.onCatchError("MediaVideoImp.onAppBackground", e);
					}
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.onAppBackground mMediaInterface is null");
				}
			}
		});
	}

	@Override
	public void startVideoServerRecord(final int appId, final int timeInMs, final String streamName, final Set<Long> uidSet) {
		// Null becomes an empty insertion-ordered set; all four values are copied into the task's
		// fields by setInitParam, and run() reads those fields.
		Set<Long> udiSet = (uidSet != null) ? uidSet : new LinkedHashSet<Long>();
		SdkLogger.logInfo(this, "[call] MediaVideoImp.startVideoServerRecord appid:%d" + 
				" businessId %s mode %d udiCnt %d", appId, streamName, timeInMs, udiSet.size());
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.startVideoServerRecord(appId, streamName, timeInMs, udiSet);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.startVideoServerRecord mChannelSession is null");
				}
			}
			
			private Set<Long> udiSet;	
			private String streamName;
			private int timeInMs;
			private int appId;
			
			public Runnable setInitParam(int p1, int p2, String p3, Set<Long> p4) {
				this.appId = p1;
				this.timeInMs = p2;
				this.streamName = p3;
				this.udiSet = p4;
				return this;
			}
		}.setInitParam(appId, timeInMs, streamName, udiSet));
	}

	@Override
	public void stopVideoServerRecord(final int appId) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.stopVideoServerRecord appid:%d", appId);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.stopVideoServerRecord(appId);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.stopVideoServerRecord mChannelSession is null");
				}
			}
			private int appId;
			public Runnable setInitParam(int p1) {
				this.appId = p1;
				return this;
			}
		}.setInitParam(appId));
	}
	
	@Override
	public void joinChannel(final long sid, final long subId) {
		// appJoined lets onJoinRes accept the coming result, and the ids stay zero until onJoinRes
		// stores the confirmed ones.
		synchronized (this) {
			appJoined = true;
			sSid = 0;
			sSubSid = 0;
			SdkLogger.logInfo(this, "[call] MediaVideoImp.join app join channel, sid:%d, subSid:%d.", sid, subId);
		}
		
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					LoginInfo loginInfo = LoginInfo.getInstance();
					channelSession.join(loginInfo.getUid(), sid, subId);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.join mChannelSession is null");
				}
			}
			private long sid;
			private long subId;
			

			public Runnable setInitParam(long sid, long subId){
				this.sid = sid;
				this.subId = subId;
				return this;
			}
		}.setInitParam(sid, subId));
		// Reads the session's config synchronously (-1 before init or without a session); at 1 it
		// prepares at once with mode 1 instead of waiting for onJoinRes, posting config 304 first.
		if (getConfig(320) == 1)
		{
			LoginInfo loginInfo = LoginInfo.getInstance();
			int isDecoder = ((HwCodecConfig.isHwEncodeEnabled()) || (HwCodecConfig.isHwDecodeEnabled()))? 1 : 0;
			Map<Integer, Integer> config = new HashMap<Integer, Integer>();
			
			config.put(304, isDecoder);
			setConfigs(0, config);
			
			prepare(loginInfo.getUid(), sid, subId, loginInfo.getAuthKey(), loginInfo.getAppId(),loginInfo.getLineId(), 1);
		}
	}
	
	/**
	 * Prepares with the ids stored by onJoinRes; if no join result has arrived yet they are still
	 * 0.
	 */
	@Override
	public void joinMedia() {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.joinMedia");
		synchronized (this) {
			if (!appJoined) {
				SdkLogger.logInfo(this, "[call] MediaVideoImp.joinMedia app not in channel");
				return;
			}
		}

		LoginInfo loginInfo = LoginInfo.getInstance();
		int isDecoder = ((HwCodecConfig.isHwEncodeEnabled()) || (HwCodecConfig.isHwDecodeEnabled()))? 1 : 0;
		Map<Integer, Integer> config = new HashMap<Integer, Integer>();
	 	config.put(304, isDecoder);
		setConfigs(0, config);
		prepare(loginInfo.getUid(), sSid, sSubSid, loginInfo.getAuthKey(), loginInfo.getAppId(),loginInfo.getLineId(), 0);
	}
	
	@Override
	public void leave() {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.leave");
		// Posted before the leave task, so the work thread unprepares first; the leave task reads
		// sSid and sSubSid when it runs, not at call time.
		unprepare();
		synchronized (this) {
			appJoined = false;
			joinSuccess = false;
		}
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					LoginInfo loginInfo = LoginInfo.getInstance();
					channelSession.leave(loginInfo.getUid(), sSid, sSubSid);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.leave mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Synchronous; before InitTask has created the session the callback is dropped with only a
	 * log.
	 */
	@Override
	public void setVideoLiveCallback(VideoLiveCallback callback) {
		synchronized (this) {
			if (channelSession != null) {
				channelSession.setVideoLiveCallback(callback);
			} else {
				SdkLogger.logInfo(this, "[call] MediaVideoImp.setVideoLiveCallback mChannelSession is null");
			}
		}
	}

	@Override
	public void videoLivePrepare(int billRate)
	{
		SdkLogger.logInfo(this, "[call] MediaVideoImp.videoLivePrepare %d", billRate);
		submitTask(new Runnable() {
			@Override
			public void run(){ 
				if (channelSession != null) {
					boolean result = channelSession.videoLivePrepare(YYApp.appContext, billRate);
					SdkLogger.logDebug(this, "videoLivePrepare result %b, quality %d", result, billRate);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
				}
			}
			
			// Shadows the method parameter and is set through setInitParam before the task is
			// posted.
			private int billRate;

			public Runnable setInitParam(int bitRate) {
				this.billRate = bitRate;
				return this;
			}
		}.setInitParam(billRate));
		
	}

	@Override
	public void videoLivePrepare(int captureWidth, int captureHeight, int fps, int bitRate, int billRate, VideoConstant.CameraType type, VideoConstant.RotationAngle angle, int encodeType)
	{
		SdkLogger.logInfo(this, "[call] MediaVideoImp.videoLivePrepare Cuctom w-h %d %d fps %d bitRate %d encode %d, encodeType %d already post into work thread.", captureWidth,
						captureHeight, fps, bitRate, billRate, encodeType);
		// Facing is 0 for the back camera and 1 for any other type; the angle becomes degrees, so
		// ROTATION_270 gives 270 and anything unlisted gives 0.
		int cameraFacing = 1;
		if (type == VideoConstant.CameraType.FACING_BACK) {
			cameraFacing = 0;
		}
		int rotationDegrees;
		switch (angle) {
			case ROTATION_0:
				rotationDegrees = 0;
				break;
			case ROTATION_90:
				rotationDegrees = 90;
				break;
			case ROTATION_180:
				rotationDegrees = 180;
				break;
			case ROTATION_270:
				rotationDegrees = 270;
				break;
			default:
				rotationDegrees = 0;
				break;
		}
		submitTask(new Runnable() {
			@Override
			public void run(){ 
				if (channelSession != null) {
					boolean result = channelSession.videoLivePrepareCustom(YYApp.appContext, captureWidth,
							captureHeight, fps, bitRate, billRate, facing, rotation, encodeType);
					SdkLogger.logDebug(this, "videoLivePrepare result %b, quality Custom", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
				}
			}

			private int captureWidth;
			private int captureHeight;
			private int facing; 
			private int fps;    
			private int bitRate;
			private int rotation; 
			private int billRate; 
			private int encodeType;

			// Arguments are positional and all int: third is facing, fourth fps, fifth bit rate,
			// sixth rotation, seventh bill rate; the call below must keep this order or values
			// silently swap.
			public Runnable setInitParam(int width, int height, int f, int frmRate,int f1,int weird, int f2, int encode){
				this.captureWidth = width;
				this.captureHeight = height;
				this.facing = f;
				this.fps = frmRate;
				this.bitRate = f1;
				this.rotation = weird;
				this.billRate = f2;
				this.encodeType = encode;
				return this;
			}
		}.setInitParam(captureWidth, captureHeight, cameraFacing, fps, bitRate, rotationDegrees, billRate, encodeType));
	}
	
	@Override
	public void videoLiveClose()
	{
		SdkLogger.logInfo(this, "[call] MediaVideoImp.videoLiveClose");
		submitTask(new Runnable() {
			@Override
			public void run(){ 
				if (channelSession != null) {
					boolean result = channelSession.videoLiveClose();
					SdkLogger.logInfo(this, "videoLiveClose result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.videoLiveClose mChannelSession is null");
				}
			}
			
		});
	}

	
	@Override
	public void videoLiveStart(int type)
	{
		SdkLogger.logInfo(this, "[call] MediaVideoImp.videoLiveStart app %d", type);
		
		submitTask(new Runnable() {
			@Override
			public void run(){ 
				if (channelSession != null) {
					boolean result = channelSession.videoLiveStart(type);
					SdkLogger.logInfo(this, "MediaVideoImp.videoLiveStart result %b, app %d", result, type);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.videoLiveStart mChannelSession is null");
				}
			}
			
			private int type;
			public Runnable setInitParam(int t){
				this.type = t;
				return this;
			}
		}.setInitParam(type));
	}

	
	@Override
	public void videoLiveStop(int type)
	{
		SdkLogger.logInfo(this, "[call] MediaVideoImp.videoLiveStop");
		submitTask(new Runnable() {
			@Override
			public void run(){ 
				if (channelSession != null) {
					boolean result = channelSession.videoLiveStop(type);
					SdkLogger.logInfo(this, "videoLiveStop result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.videoLiveStop mChannelSession is null");
				}
			}
			
			private int type;
			public Runnable setInitParam(int t){
				this.type = t;
				return this;
			}
		}.setInitParam(type));
	}
	
	@Override
	public void setFlvParam(final int appId, final long sid, final int type, final int timestamp, final String urls, final int ports, final int flags) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.setFlvParam");
		submitTask(new Runnable() {

			private String url;

			@Override
			public void run() {
				if (channelSession != null) {
					// The null check runs on the work thread; a null urls reaches the session as
					// an empty string.
					url = (urls == null) ? new String() : urls;
					boolean result = channelSession.setFlvParam(appId, sid, type, timestamp, url, ports, flags);
					SdkLogger.logInfo(this, "setFlvParam result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.setFlvParam mChannelSession is null");
				}
			}
		});
	}

	
	@Override
	public void changeVideoBroadcastGroup(final int appid, final long channeId)
	{
		SdkLogger.logInfo(this, "[call] MediaVideoImp.changeVideoBroadcastGroup");
		
		submitTask(new Runnable() {
			@Override
			public void run(){ 
				if (channelSession != null) {
					boolean result = channelSession.changeVideoBroadCastGroup(appid, channeId);
					SdkLogger.logInfo(this, "changeVideoBroadCastGroup result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.changeVideoBroadcastGroup mChannelSession is null");
				}
			}
		});
	}



	/**
	 * The two-argument overload sends logicId and anchor 0 with metaId false, and the
	 * four-argument overload sends metaId true; a null map becomes empty.
	 */
	public void setChannelMetaData(final int appId, final long logicId, final long anthorId, final boolean metaId, final Map<Long, ChannelMetaData> exparm) {
		Map<Long, ChannelMetaData> param = (exparm == null) ? new HashMap<Long, ChannelMetaData>() : exparm;
		SdkLogger.logInfo(this, "[call] MediaVideoImp.setChannelMetaData");
		submitTask(new Runnable() {
			
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.setChannelMetaData(appId, logicId, anthorId, metaId, param);
					SdkLogger.logInfo(this, "setChannelMetaData result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.setChannelMetaData mChannelSession is null");
				}
			}
			
			private Map<Long, ChannelMetaData> param;

			public Runnable setInitParam(Map<Long, ChannelMetaData> p)
						 {
							param = p;
							return this;
			 }
			
		}.setInitParam(param));
	}
	
	@Override
	public void setChannelMetaData(final int appId,final Map<Long, ChannelMetaData> exparm) {
		setChannelMetaData(appId, 0L, 0L, false, exparm);
	}
	
	@Override
	public void setChannelMetaData(final int appId,final long logicId, final long anthorId, final Map<Long, ChannelMetaData> exparm) {
		setChannelMetaData(appId, logicId, anthorId, true, exparm);
	}


	/**
	 * The five-argument overload below uses the same call with anchor id 0.
	 */
	@Override
	public void sidForward(final int appid, final long sid, final long subSid, final int timeSeconds, final boolean isForward,final long anchorId) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.sidForward appId=%d, sid=%d, subSid=%d, lineId=%d, start=%b, modelType=%d", appid, sid, subSid, timeSeconds, isForward, anchorId);
		submitTask(new Runnable() {
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.sidForward(appid, sid, subSid, timeSeconds, isForward, anchorId);
					SdkLogger.logInfo(this, "sidForward result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.sidForward mChannelSession is null");
				}
			}
			
		});
	}
	
	@Override
	public void sidForward(final int appid, final long sid, final long subSid, final int timeSeconds, final boolean isForward) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.sidForward appId=%d, sid=%d, subSid=%d, lineId=%d, start=%b", appid, sid, subSid, timeSeconds, isForward);
		submitTask(new Runnable() {
			public void run() {
				if (channelSession != null) {
					boolean result = channelSession.sidForward(appid, sid, subSid, timeSeconds, isForward, 0L);
					SdkLogger.logInfo(this, "sidForward result %b", result);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.sidForward mChannelSession is null");
				}
			}
			
		});
	}

	/**
	 * Synchronous; does nothing before init or while no session exists.
	 */
	@Override
	public void addRenderFrameBuffer(YYSoftDecRender render) {
		if (false == MediaVideoImp.sInitialized) {
			SdkLogger.logError(this, "[call] library failed, MediaVideoImp.addRenderFrameBuffer.");
			return;
		}
		
		synchronized (this) {
			if (null == channelSession) {
				SdkLogger.logError(this, "[call] MediaVideoImp.addRenderFrameBuffer failed, mChannelSession is null");
				return;
			} else {
				channelSession.addRenderFrameBuffer(render);
				SdkLogger.logInfo(this, "[call] MediaVideoImp.addRenderFrameBuffer");
			}
		} 
	}

	@Override
	public void removeRenderFrameBuffer(YYSoftDecRender render) {
		if (false == MediaVideoImp.sInitialized) {
			SdkLogger.logError(this, "[call] library failed, MediaVideoImp.removeRenderFrameBuffer.");
			return;
		}
		
		synchronized (this) {
			if (null == channelSession) {
				SdkLogger.logError(this, "[call] MediaVideoImp.removeRenderFrameBuffer failed, mChannelSession is null");
				return;
			} else {
				channelSession.removeRenderFrameBuffer(render);
				SdkLogger.logInfo(this, "[call] MediaVideoImp.removeRenderFrameBuffer ");
			}
		} 
	}
	
	/**
	 * Invalid input leaves the previous values: maxTime 0 or codecType 5 is rejected with a log.
	 */
	@Override
	public void setRecordSpeechMsgParameter(int maxTime, int codecType) {
		if (false == MediaVideoImp.sInitialized) {
			SdkLogger.logError(this, "[call] library failed, MediaVideoImp.setRecordSpeechMsgParameter.");
			return;
		}
		
		if(maxTime <= 0) {
			SdkLogger.logError(this, "[call] maxTime need more than zero , MediaVideoImp.setRecordSpeechMsgParameter.");
			return;
		}
		
		if(codecType < 0 || codecType > 4) {
			SdkLogger.logError(this, "[call] codecType is not right , MediaVideoImp.setRecordSpeechMsgParameter.");
			return;
		}
		
		SdkLogger.logInfo(this, "[call] MediaVideoImp.setRecordSpeechMsgParameter maxTime: " + maxTime + ", codecType: " + codecType);
		recordMaxTime = maxTime;
		recordCodecType = codecType;
		
	}

	@Override
	public void startRecorderAudio(String fileName, SpeechMsgRecorderNotify callback) {
		if (false == MediaVideoImp.sInitialized) {
			SdkLogger.logError(this, "[call] library failed, MediaVideoImp.startRecorderAudio2.");
			return;
		}

		if (null == fileName) {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.startRecorderAudio error because fileName is null ");
			return;
		}

		SdkLogger.logInfo(this, "[call] MediaVideoImp.startRecorderAudio fileName: " + fileName + ", codecType: " + recordCodecType + ", maxTime: " + recordMaxTime);
		// The recorder uses the stored parameters with a constant 1L as its second argument; if
		// Open fails it is destroyed and the field cleared.
		recorder = new SpeechMsgRecorder(fileName, 1L, recordCodecType, recordMaxTime);
		if (null == recorder) {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.startRecorderAudio error because create recorder fail ");
			return;
		}

		if (false == recorder.Open()) {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.startRecorderAudio error because open fail ");
			recorder.Destroy();
			recorder = null;
			return;
		}
		
		recorder.SetRecorderNotify(callback);
		recorder.Start();
		SdkLogger.logInfo(this, "[call] MediaVideoImp.startRecorderAudio ok");

	}

	/**
	 * Puts the parameters back to their defaults, so the next recording uses 60000 and 0 unless
	 * set again.
	 */
	@Override
	public void stopRecorderAudio() {
		if (false == MediaVideoImp.sInitialized) {
			SdkLogger.logError(this, "[call] library failed, MediaVideoImp.stopRecorderAudio.");
			return;
		}

		/*
		* 不接受空处理
		* */
		if (null == recorder) {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.stopRecorderAudio error because mSpeechRecorder is null ");
			return;
		}
		
		recorder.Stop();
		recorder.Destroy();
		recorder = null;
		recordCodecType = 0;
		recordMaxTime = 60000;
		SdkLogger.logInfo(this, "[call] MediaVideoImp.stopRecorderAudio ok");

	}

	/**
	 * Opens a temporary player only to read the duration and destroys it on both paths; 0 covers
	 * failure, a null name and the uninitialized case.
	 */
	@Override
	public long getRecordedFileTime(String fileName) {
		if (false == MediaVideoImp.sInitialized) {
			SdkLogger.logError(this, "[call] library failed, MediaVideoImp.getRecordedFileTime.");
			return 0;
		}

		/*
		* 不接受空处理
		* */
		if (null == fileName) {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.getRecordedFileTime error because fileName is null ");
			return 0;
		}
		
		SdkLogger.logInfo(this, "[call] MediaVideoImp.getRecordedFileTime fileName: " + fileName);
		SpeechMsgPlayer speechPlayer = new SpeechMsgPlayer(fileName);
		
		if(false == speechPlayer.Open()){
			SdkLogger.logInfo(this, "[call] MediaVideoImp.startPlayAudio error because open fail ");
			speechPlayer.Destroy();
			return 0;
		}
		
		long fileTime = speechPlayer.GetFileTime();
		speechPlayer.Destroy();
		return fileTime;
	}

	@Override
	public void stopPlayAudio() {
		if (false == MediaVideoImp.sInitialized) {
			SdkLogger.logError(this, "[call] library failed, MediaVideoImp.stopPlayAudio.");
			return;
		}
		
		if (null == player) {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.startPlayAudio error because mSpeechMsgPlayer is null ");
			return;
		}
		
		SdkLogger.logInfo(this, "[call] MediaVideoImp.stopPlayAudio ");
		player.Stop();
		player.Destroy();
		player = null;
		SdkLogger.logInfo(this, "[call] MediaVideoImp.stopPlayAudio ok");
	}


	/**
	 * Replaces the player field; a failed Open destroys the new player and clears the field.
	 */
	@Override
	public void startPlayAudio(String fileName, SpeechMsgPlayerNotify callback) {
		if (false == MediaVideoImp.sInitialized) {
			SdkLogger.logError(this, "[call] library failed, MediaVideoImp.startPlayAudio.");
			return;
		}

		if (null == fileName) {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.startPlayAudio error because fileName is null ");
			return;
		}
		
		SdkLogger.logInfo(this, "[call] MediaVideoImp.startPlayAudio fileName: " + fileName);
		player = new SpeechMsgPlayer(fileName);
		
		if (null == player) {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.startPlayAudio error because create player null ");
			return;
		}
		
		if (false == player.Open()) {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.startPlayAudio error because open fail ");
			player.Destroy();
			player = null;
			return;
		}
		
		player.Start();
		player.SetPlayerNotify(callback);
		SdkLogger.logInfo(this, "[call] MediaVideoImp.startPlayAudio ok");

	}

	@Override
	public void setConfigs(final int appId, final Map<Integer, Integer> config) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.setConfigs");
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setConfigs(appId, config);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.setConfigs mChannelSession is null");
				}
			}
		});
	}
	
	@Override
	public void onServiceType(final int type) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.onServiceType %d", type);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.onServiceType(type);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.onServiceType mChannelSession is null");
				}
			}
		});
	}
	
	/**
	 * Synchronous; -1 before init or without a session, so joinChannel's comparison with 1 treats
	 * those cases as not set.
	 */
	@Override
	public int getConfig(int configId) {
		int configData = -1;
		if (false == MediaVideoImp.sInitialized) {
			SdkLogger.logError(this, "library failed, MediaVideoImp.getCommonConfig.");
			return configData;
		}

		synchronized (this) {
			if (null == channelSession) {
				SdkLogger.logInfo(this, "[call] MediaVideoImp.getConfig mChannelSession is null");
			} else {
				configData = channelSession.getConfig(configId);
			}
		}
		
		return configData;
	}
	
	/**
	 * Only 100 is read from the session; 200 and 220 to 223 give 1, 201 to 203 give 0, and any
	 * other id, no session or no init give -1.
	 */
	@Override
	public int getInnerRunData(int typeId) {
		int data = -1;
		if (false == MediaVideoImp.sInitialized) {
			SdkLogger.logError(this, "library failed, MediaVideoImp.getInnerRunData.");
			return data;
		}

		synchronized (this) {
			if (null == channelSession) {
				SdkLogger.logInfo(this, "[call] MediaVideoImp.getInnerRunData mChannelSession is null");
				return data;
			}
			else {
				switch (typeId) {
				case 100: {
					data = channelSession.getRunningData(typeId);
					break;
				}
				case 200: {
					data = 1;
					break;
				}
				case 201:
				case 202:
				case 203: {
					data = 0;
					break;
				}
				case 220:
				case 221:
				case 222:
				case 223:
				{
					data = 1;
					break;
				}
				default:
					break;
				}
			}
		}
		
		return data;
	}

	@Override
	public void onNetworkStateChange(final int networkStatus) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.onNetworkStateChange %d", networkStatus);
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.onNetworkStateChange(networkStatus);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.onNetworkStateChange mChannelSession is null");
				}
			}
		});
	}
	
	/**
	 * Same forwarding as onServiceType, but synchronous on the caller's thread.
	 */
	public void onServiceTypeInternal(int serviceFlag) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.onServiceType %d", serviceFlag);
		if (channelSession != null) {
			channelSession.onServiceType(serviceFlag);
		} else {
			SdkLogger.logInfo(this, "[call] MediaVideoImp.onServiceType mChannelSession is null");
		}				
	}

	@Override
	public void notifyPlayStatus(final long uid, final long streamId, final int status) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.notifyPlayStatus(uid, streamId, status);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.notifyPlayStatus mChannelSession is null");
				}
			}
		});
	}

	/*
	 * Callbacks
	 */

	@Override
	public void notifyVolume(float volume) {
		// Built and sent as message 119 to every registered handler on the calling thread.
		MediaCallback.VolumeEvent volumeEvent = new MediaCallback.VolumeEvent();
		volumeEvent.volume = volume;
		sendMessage(119, volumeEvent);
	}

	@Override
	public void notifyFlags(boolean flagA, boolean flagB, boolean flagC, boolean flagD) {
		// The four flags go out unchanged as message 120.
		MediaCallback.FlagsEvent flagsEvent = new MediaCallback.FlagsEvent();
		flagsEvent.flagA = flagA;
		flagsEvent.flagB = flagB;
		flagsEvent.flagC = flagC;
		flagsEvent.flagD = flagD;
		sendMessage(120, flagsEvent);
	}

	// sid notify
	@Override
	public void notifySid(long sid, long subSid, int lineId) {
		MediaCallback.HardwareDecodeError sidEvent = new MediaCallback.HardwareDecodeError();
		// lineId travels in the event's errorType field.
		sidEvent.errorType = lineId;
		// sid travels in streamId and subSid in groupId, sent as message 138.
		sidEvent.streamId = sid;
		sidEvent.groupId = subSid;
		sendMessage(138, (Object)sidEvent);
	}

	@Override
	public void notifyStats(long txBytes, long rxBytes, long txAvgBps, long rxAvgBps, int avGap) {
		MediaCallback.FirstVideoFrameRenderNotify statsEvent = new MediaCallback.FirstVideoFrameRenderNotify();
		// Field mapping seen by receivers of message 126: txBytes → userGroupId, rxBytes →
		// streamId, rxAvgBps → happenTime; txAvgBps and avGap are not passed on.
		statsEvent.userGroupId = txBytes;
		statsEvent.streamId = rxBytes;
		statsEvent.happenTime = rxAvgBps;
		sendMessage(126, statsEvent);
	}

	@Override
	public void setChannelSessionCallback(final ChannelSessionCallback callback) {
		// Replaces the callback InitTask attached; posted, so it lands after InitTask when both
		// are queued.
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setChannelSessionCallback(callback);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.setChannelSessionCallback mChannelSession is null");
				}
			}
		});
	}
	
	
	/**
	 * Created in init and unregistered and cleared in deInit.
	 */
	private NetworkStateMonitor networkMonitor = null;

	// 127: unknown, 2: no network, 1: mobile, 0: wifi
	public int getNetType() {
		int netType = 127;
		
		// The do-while(false) works as a breakable block; no context or manager keeps 127, no
		// active or available network gives 2, and a connected type other than mobile or wifi also
		// keeps 127.
		do {
			Context context = getContext();
			if (null == context) {
				break;
			}
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == manager) {
				break;
			} 

			NetworkInfo info = manager.getActiveNetworkInfo();
			if (null == info || !info.isAvailable()) {
				netType = 2;
				break;
			}
			
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				netType = 1;
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				netType = 0;
			}
		} while (false);

		return netType;
	}
	
	/**
	 * Copy stored by setExtraData and read by InitTask when it initializes the media interface.
	 */
	private byte[] extraData = null;
	
	/**
	 * Returns 0 when there is no context, manager or id, or on any exception, such as a
	 * SecurityException without permission or a NumberFormatException for a non-numeric id or one
	 * above Long.MAX_VALUE; "123456789012345" parses to that number.
	 */
	public long getImsi() {
		long imsi = 0;
	
		try {
			Context context = getContext();
			if (null == context) {
				return imsi;
			}
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null == telephonyManager) {
				return imsi;
			}
			String subscriberId = telephonyManager.getSubscriberId();
			if (subscriberId != null && !subscriberId.isEmpty()) {
				imsi = Long.parseLong(subscriberId);
			}
		} catch (Exception e) {
			SdkLogger.logInfo(this, "[call] getImsi exception %s", e.getMessage());
			imsi = 0;
		}

		return imsi;
	}
	
	/**
	 * Null when there is no context or manager or on an exception; wifiTask stops polling on null.
	 */
	public WifiInfo getWifiInfo () {
		WifiInfo wifiInfo = null;
		try {
			Context context = getContext();
			if (null == context) {
				return wifiInfo;
			}
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (null == manager) {
				return wifiInfo;
			}
			wifiInfo = manager.getConnectionInfo();
		} catch(Exception ex) {
			SdkLogger.logInfo(this, "[call] getWifiInfo exception %s", ex.getMessage());
			wifiInfo = null;
		}
		
		return wifiInfo;
	}

	@Override
	public void startEncodedVideo(final int appId, final int sid, final int videoWidth, final int videoHeight,
			final int maxFps, final int giveUpRate) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.StartEncodedVideo %d %d w-h(%d %d) framerate %d bitrate %d", appId,
							sid, videoWidth, videoHeight, maxFps, giveUpRate);
					// The constant 2 passed as the third argument is fixed here and never taken
					// from the caller.
					channelSession.encodedVideoLiveStart(appId, sid, 2, videoWidth, videoHeight, maxFps, giveUpRate);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.startEncodedVideoLive mChannelSession is null");
				}
			}
		});
	}
	
	@Override
	public void stopEncodedVideoLive(final int app) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.stopEncodedVideoLive %d", app);
					channelSession.encodedVideoLiveStop(app);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.stopEncodedVideoLive mChannelSession is null");
				}
			}
		});		
	}
	
	@Override
	public void pushEncodedVideoData(final EncodedVideoFrame frame) {
		submitTask(new Runnable()
			{
				@Override
				public void run()
				{
					if (null != channelSession)
					{
						channelSession.pushEncodedVideoData(frame);
						// The frame is recycled on the work thread after the session has taken it,
						// so the caller must not touch it after this call.
						frame.recycle();
					}
				}
			});
	}
	
	@Override
	public void startEncodedAudioLive(final int audioType, final int sample) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					SdkLogger.logInfo(this, "[call] MediaVideoImp startEncodedAudioLive %d,%d ", audioType, sample);
					channelSession.encodedAudioLiveStart(audioType, sample);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.startEncodedAudioLive mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void stopEncodedAudioLive() {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.stopEncodedAudioLive");
					channelSession.encodedAudioLiveStop();
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.stopEncodedAudioLive mChannelSession is null");
				}
			}
		});
		
	}
	
	@Override
	public boolean isVideoRunning() {
		synchronized (this) {
			return false;
		}
	}
	
	@Override
	public boolean isAudioRunning() {
		synchronized (this) {
			return false;
		}
	}

	/**
	 * The array is handed to the task by reference, so changes made before the task runs reach the
	 * session.
	 */
	@Override
	public void pushEncodedAudioData(final byte[] data, final int sizeInByte, final int samples, final int timeInMs) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.pushEncodedAudioData(data, sizeInByte, samples, timeInMs);
				}
			}
		});    	
	}
	
	@Override
	public void pushPcmAudioData(final byte[] data, final int sizeInByte, final int samples, final int timeInMs) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.pushPcmAudioData(data, sizeInByte, samples, timeInMs);
				}
			}
		});    	
	}

	@Override
	public void setReverbExParameter(final float dryGain, final float comb1Gain, final float comb2Gain, final float comb3Gain,
			final float comb4Gain, final float AP1Gain, final float AP2Gain, final float LPFback, final float wetGain) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setReverbExParameter(dryGain, comb1Gain, comb2Gain, comb3Gain, comb4Gain, AP1Gain, AP2Gain, LPFback, wetGain);
				}
			}
		});
	}


	@Override
	public void setReverbParameter(final float dryGain, final float wetGain, final float damping, final float inputBandwidth,
			final float earlyDelay, final float tailDelay, final float decayTimeAt0Hz) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (channelSession != null) {
					channelSession.setReverbParameter(dryGain, wetGain, damping, inputBandwidth, earlyDelay, tailDelay, decayTimeAt0Hz);
				}
			}
		});
	}    

	@Override
	public void enableReverb(boolean enable) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.EnableReverb");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.EnableReverb(enable);
			}
		}
	}	

	@Override
	public void enableVoiceChanger(boolean enable) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.EnableVoiceChanger");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.EnableVoiceChanger(enable);
			}
		}
	}

	@Override
	public void setBeatTrackDelay(int delayInMs) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.SetBeatTrackDelay");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.SetBeatTrackDelay(delayInMs);
			}
		}
	}
	
	@Override
	public void enableBeatTrackCallBack(boolean enable) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.EnableBeatTrackCallBack");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.EnableBeatTrackCallBack(enable);
			}
		}
	}
	
	@Override
	public void setVoiceChangeSemitone(int semitone) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.SetVoiceChangeSemitone");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.SetVoiceChangeSemitone(semitone);
			}
		}
	}
	
	@Override
	public void setReverbMode(int reverbMode) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.SetReverbMode %d", reverbMode);
		synchronized (this) {
			if (channelSession != null) {
				channelSession.SetReverbMode(reverbMode);
			}
		}
	}
	
	@Override
	public void enableReverbEx(boolean enable) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.EnableReverbEx");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.EnableReverbEx(enable);
			}
		}
	}
	
	@Override
	public void enableVoiceChangerEx(boolean enable) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.EnableVoiceChangerEx");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.EnableVoiceChangerEx(enable);
			}
		}
	}
	
	@Override
	public void setVoiceChangeSemitoneEx(int semitoneEx) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.SetVoiceChangeSemitoneEx");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.SetVoiceChangeSemitoneEx(semitoneEx);
			}
		}
	}
	
	@Override
	public void setReverbExMode(int reverbModeEx) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.SetReverbExMode");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.SetReverbExMode(reverbModeEx);
			}
		}
	}
	
	@Override
	public void setVeoMode(int mode) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.SetVeoMode");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.SetVeoMode(mode);
			}
		}
	}
	
	@Override
	public void enableCaptureVolumeDisplay(boolean enable) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.EnableCaptureVolumeDisplay");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.EnableCaptureVolumeDisplay(enable);
			}
		}
	}

	@Override
	public void enableRenderVolumeDisplay(boolean enable) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.EnableRenderVolumeDisplay");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.EnableRenderVolumeDisplay(enable);
			}
		}
	}
	
	@Override
	public void enableReleaseWhenCloseMic(boolean enable) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.EnableReleaseWhenCloseMic");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.EnableReleaseWhenCloseMic(enable);
			}
		}
	}

	@Override
	public void enableStereoPlayWhenHeadsetIn(boolean enable) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.EnableStereoPlayWhenHeadsetIn");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.EnableStereoPlayWhenHeadsetIn(enable);
			}
		}
	}
	
	@Override
	public void enableDumpAudioEngineFile(boolean enable) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.EnableDumpAudioEngineFile");
		synchronized (this) {
			if (channelSession != null) {
				channelSession.EnableDumpAudioEngineFile(enable);
			}
		}
	}
	

	/**
	 * Synchronous; false without a session.
	 */
	@Override
	public boolean setVirtualSpeakerVolume(int speakerVolume) {
		boolean result = false;
		synchronized (this) {
			if (channelSession != null) {
				result = channelSession.setVirtualSpeakerVolume(speakerVolume);
			}
		}
		return result;
	}
	
	@Override
	public boolean setVirtualMicVolume(int micVolume) {
		boolean result = false;
		synchronized (this) {
			if (channelSession != null) {
				result = channelSession.SetVirtualMicVolume(micVolume);
			}
		}
		return result;
	}
	
	@Override
	public void pushOuterAudioData(final byte[] data, final int sizeInByte, final int samples, final int timeInMs) {
		submitTask(new Runnable()
			{
				@Override
				public void run()
				{
					if (null != channelSession)
					{
						channelSession.PushOuterAudioData(data, sizeInByte, samples, timeInMs);
					}
				}
			});
	}
	
	/**
	 * Synchronous; false without a session.
	 */
	@Override
	public boolean enablePushFrames(boolean enable) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.EnablePushFrames %d", enable);
		boolean result = false;
		synchronized (this) {
			if (channelSession != null) {
				result = channelSession.EnablePushFrames(enable);
			}
		}
		return result;
	}

	/**
	 * The push happens later on the work thread, so the return value is always false whatever the
	 * session does.
	 */
	@Override
	public boolean pushFrames(final byte[] data, final int type, final int stride, final int width, final int height, final int timestamp) {
		submitTask(new Runnable()
		{
			@Override
			public void run() {
				if (null != channelSession) {
					channelSession.PushFrames(data, type, stride, width, height, timestamp);
				}
			}
		});
		return false;
	}

	/**
	 * Like the bitrate and fps getters below, it returns 0 when no session exists.
	 */
	@Override
	public int getTickCount() {
		int result = 0;
		
		synchronized (this) {
			if (channelSession != null) {
				result = channelSession.getTickCount();
			}
		}
		
		return result;
	}

	@Override
	public int getActuallyBitrate() {
		int result = 0;
		
		synchronized (this) {
			if (channelSession != null) {
				result = channelSession.getActuallyBitrate();
			}
		}
		
		return result;
    }
	
	@Override
	public int getActuallyFps() {
		int result = 0;
		
		synchronized (this) {
			if (channelSession != null) {
				result = channelSession.getActuallyFps();
			}
		}
		
		return result;
	}

	@Override
	public int setBitrate(int bitrate) {
		int result = 0;
		
		synchronized (this) {
			if (channelSession != null) {
				result = channelSession.setBitrate(bitrate);
			}
		}
		
		return result;
    }

	@Override
	public void setExtraMetaData(final Map<Byte, Integer> extralParam) {
		// A null map becomes an empty one before logging and posting.
		Map<Byte, Integer> param = (extralParam == null) ? new HashMap<Byte, Integer>() : extralParam;
		SdkLogger.logInfo(this, "[call] MediaVideoImp::setExtraMetaData %d ", param.size());
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
					channelSession.setExtraMetaData(param);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.setExtraMetaData mChannelSession is null");
				}
			}
			private Map<Byte, Integer> param;
			public Runnable setInitParam(Map<Byte, Integer> p)
			{
				param = p;
				return this;
			}
		}.setInitParam(param));
	}
	
	@Override
	public void setExtraAnchorBroadcastData(final Map<Integer, Integer> extralParam, final Map<Integer, String> extralParam1) {
        // Both null maps become empty ones, so the session receives two non-null maps.
        Map<Integer, Integer> param = (extralParam == null) ? new HashMap<Integer, Integer>() : extralParam;
        Map<Integer, String> param1 = (extralParam1 == null) ? new HashMap<Integer, String>() : extralParam1;
        SdkLogger.logInfo(this, "[call] MediaVideoImp::setExtraAnchorBroadcastData %d %d", param.size(), param1.size());
        submitTask(new Runnable() {
            public void run() {
                if (channelSession != null) {
                    channelSession.setExtraAnchorBroadcastData(param, param1);
                } else {
                    SdkLogger.logInfo(this, "[call] MediaVideoImp.setExtraAnchorBroadcastData mChannelSession is null");
                }
            }

            private Map<Integer, Integer> param;
            private Map<Integer, String> param1;
            
            public Runnable setInitParam(Map<Integer, Integer> p, Map<Integer, String> p1) {
                param = p;
                param1 = p1;
                return this;
            }
        }.setInitParam(param, param1));
	}
	
	@Override
	public void notifyTripleLong(long first, long second, long third) {
		// The three values go out unchanged as message 136.
		MediaCallback.TripleLongEvent msg = new MediaCallback.TripleLongEvent();
		msg.first = first;
		msg.second = second;
		msg.third = third;
		sendMessage(136, msg);
	}

	@Override
	public void onViewPlayEventNotify(final long userGropId, final long streamId, final int eventType, final long happenTime) {
		SdkLogger.logInfo(this, "[videoPlay] onViewPlayEventNotify userGroupId %d streamId %d eventType %d happenTime %d", userGropId,streamId,eventType,happenTime);
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
					channelSession.onViewPlayEventNotify(userGropId,streamId,eventType,happenTime);
				}
			}
		});
	}

	/**
	 * Copies the list before handing it over, so the caller can reuse or clear its own list; runs
	 * on the caller's thread.
	 */
	@Override
	public void onVideoRenderNotify(ArrayList<VideoRenderNotify> renderList) {
		ArrayList<VideoRenderNotify> newList = new ArrayList<VideoRenderNotify>(renderList);
		if (channelSession != null) {
			channelSession.onVideoRenderNotify(newList);
		}
	}

	/**
	 * Forwarded on the work thread to the session's render-interval statistics.
	 */
	@Override
	public void onRenderIntervalStats(final long render, final long hard_render, final long max, final double value) {
		submitTask(new Runnable()
		{
			@Override
			public void run() {
				if (null != channelSession) {
					channelSession.onCoefficientOfVariationOfRenderInterval(render, hard_render, max, value);
				}
			}
		});
	}

	@Override
	public void updateEncoderInfo(final int brdType, final int frameRate, final int maxFrameRate, final int width,
			final int height) {		
		submitTask(new Runnable()
			{
				@Override
				public void run()
				{
					if (channelSession != null)
					{
						SdkLogger.logInfo(this, "[call] MediaVideoImp.updateEncoderInfo appId %d bitRate %d frameRate %d width %d height %d", brdType, frameRate, maxFrameRate,
								width, height);
						channelSession.updateEncoderInfo(brdType, frameRate, maxFrameRate, width, height);
					}
					else
					{
						SdkLogger.logInfo(this, "[call] MediaVideoImp.updateEncoderInfo mChannelSession is null");
					}
				}
			});
	}

	@Override
	public void setPublishRtmpParam(final Boolean isOriginFps, final String rtmpUrl, final String rtmpParamer)
	{
		submitTask(new Runnable() {
			@Override
			public void run(){ 
				if (channelSession != null) {
					// The null checks run at task time; nulls reach the session as empty strings.
					String url = (rtmpUrl != null) ? rtmpUrl : new String();
					String parm = (rtmpParamer != null) ? rtmpParamer : new String();
					SdkLogger.logInfo(this, "[call] MediaVideoImp.setPublishRtmpParam openRtmp %B destUrl %s playPath %s", isOriginFps, url, parm);
					channelSession.setPublishRtmpParam(isOriginFps, url, parm);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.setPublishRtmpParam mChannelSession is null");
				}
			}
		});
		
	
	}

	@Override
	public void setMixStreamConfig(final int width, final int height, final int videoBitrate, final int videoFps, final Map<Long, VideoLayout> extralParam, final String rtmpParame)
	{		
		// Nulls become an empty layout map and an empty string; the log's paramSize is the
		// string's length.
		Map<Long, VideoLayout> param = (extralParam != null) ? extralParam : new HashMap<Long, VideoLayout>();
		String rtmpUrl = (rtmpParame != null) ? rtmpParame : new String();
		submitTask(new Runnable()
			{
				@Override
				public void run()
				{
					if (channelSession != null)
					{
						SdkLogger.logInfo(this,
								"[call] MediaVideoImp.setMixStreamConfig: w %d, h %d, bitrate %d, fps %d, layoutSize %d paramSize %d", width, height, videoBitrate, videoFps, param.size(),
								rtmpUrl.length());
						channelSession.setMixStreamConfig(width, height, videoBitrate, videoFps, param, rtmpUrl);
					}
					else
					{
						SdkLogger.logInfo(this, "[call] MediaVideoImp.setMixStreamConfig mChannelSession is null");
					}
				}
			});
		
	
	}
	
	@Override
	public void setMixStreamConfig(final int width, final int height, final int videoBitrate, final int videoFps, final Map<Long, VideoLayout> extralParam)
	{		
		// Same as the six-argument form, but always passes an empty string.
		Map<Long, VideoLayout> param = (extralParam != null) ? extralParam : new HashMap<Long, VideoLayout>();
		submitTask(new Runnable()
			{
				@Override
				public void run()
				{
					if (channelSession != null)
					{
						SdkLogger.logInfo(this, "[call] MediaVideoImp.setMixStreamConfig: w %d, h %d, bitrate %d, fps %d, layoutSize %d", width, height, videoBitrate, videoFps,
								param.size());
						channelSession.setMixStreamConfig(width, height, videoBitrate, videoFps, param, new String());
					}
					else
					{
						SdkLogger.logInfo(this, "[call] MediaVideoImp.setMixStreamConfig mChannelSession is null");
					}
				}
			});
		
	
	}

	/**
	 * Synchronous; -1 without a session.
	 */
	@Override
	public int getPublishInitialBitRate(final int definitionLevel, final int maxBitRate)
	{
		int result = -1;
		
		synchronized (this) {
			if (channelSession != null) {
				SdkLogger.logInfo(this, "[call] MediaVideoImp.getPublishInitialBitRate definitionLevel %d maxBitRate %d", definitionLevel, maxBitRate);
				result = channelSession.getPublishInitialBitRate(definitionLevel, maxBitRate);
			} else {
				SdkLogger.logInfo(this, "[call] MediaVideoImp.getPublishInitialBitRate mChannelSession is null");
			}
		}
		
		return result;
		
	}
	
	/**
	 * mediaHandler is created in initWorkThread on the work looper and registered by addLiveSdk,
	 * so addLiveSdk registers whatever the field holds at that moment; deInit removes it.
	 */
	private Handler mediaHandler = null;
	private LiveSdk liveSdk = null;
	
	@Override
	public void addLiveSdk(final LiveSdk liveSdk) {
		// A null LiveSdk is refused and the earlier one stays stored.
		if(liveSdk == null)
		{
			SdkLogger.logInfo(this,"[call] MediaVideoImp.addYYHandlerMgr fail");
			return ;
		}
		else
		{
			SdkLogger.logInfo(this,"[call] MediaVideoImp.addYYHandlerMgr success");
		}
		this.liveSdk = liveSdk;
		this.liveSdk.addHandler((YYHandler) mediaHandler);
	}

	@Override
	public void runOnYYMobileThread(Runnable task) {
		// Posts to the shared ProtoBase instance rather than this class's work thread; a null task
		// is ignored.
		if(null != task)
		{
			ProtoBase.getInstance().post(task);
		}		
	}

	@Override
	public void liveSetAppInfo(final int appId, final int sceneId) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.liveSetAppInfo appid %d sceneId %d",appId, sceneId);
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
					channelSession.liveSetAppInfo(appId, sceneId);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveSetAppInfo mChannelSession is null");
				}
			}
		});
	}


	@Override
	public void liveSetSubscribeInfo(final Map<Integer, ArrayList<LiveStreamInfo>> streamAnchor,
			final Map<Integer, ArrayList<LiveGroupInfo>> groupsAnchor,
			final Map<Integer, ArrayList<LiveStreamInfo>> streamsAudience,
			final Map<Integer, ArrayList<LiveGroupInfo>> groupsAudience) {
		SdkLogger.logInfo(this, "[call] MediaVideoImp.liveSetSubscribeInfo");

		// Null maps become empty so the session always receives four maps; sizes are logged both
		// here and on the work thread.
		final Map<Integer, ArrayList<LiveStreamInfo>> argStreamAnchor = (streamAnchor == null) ? new HashMap<Integer, ArrayList<LiveStreamInfo>>() : streamAnchor;
		final Map<Integer, ArrayList<LiveGroupInfo>> argGroupsAnchor = (groupsAnchor == null) ? new HashMap<Integer, ArrayList<LiveGroupInfo>>() : groupsAnchor;
		final Map<Integer, ArrayList<LiveStreamInfo>> argStreamsAudience = (streamsAudience == null) ? new HashMap<Integer, ArrayList<LiveStreamInfo>>() : streamsAudience;
		final Map<Integer, ArrayList<LiveGroupInfo>> argGroupsAudience = (groupsAudience == null) ? new HashMap<Integer, ArrayList<LiveGroupInfo>>() : groupsAudience;
		

		SdkLogger.logInfo(this, "[call] MediaVideoImp.liveSetSubscribeInfo before submit task, streamAnchor.size=%d, groupsAnchor.size=%d, streamsAudience.size=%d, groupsAudience.size=%d", argStreamAnchor.size(), argGroupsAnchor.size(), argStreamsAudience.size(), argGroupsAudience.size());
		
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveSetSubscribeInfo streamAnchor.size=%d, groupsAnchor.size=%d, streamsAudience.size=%d, groupsAudience.size=%d", argStreamAnchor.size(), argGroupsAnchor.size(), argStreamsAudience.size(), argGroupsAudience.size());
					
					channelSession.liveSetSubscribeInfo(argStreamAnchor, argGroupsAnchor, argStreamsAudience, argGroupsAudience);
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveSetSubscribeInfo mChannelSession is null");
				}
			}
		});
	}



	@Override
	public void liveStartVideoPublish(String publishStreamName, boolean asStreamName,
			ArrayList<String> groupNames, Map<Integer, Integer> streamCfg) {
		// Null name, groups and config become "", an empty list and an empty map.
		final String argPublishStreamName = (publishStreamName == null) ? "" : publishStreamName;
		final ArrayList<String> argGroupNames = (groupNames == null) ? new ArrayList<String>() : groupNames;
		final Map<Integer, Integer> argStreamCfg = (streamCfg == null) ? new HashMap<Integer, Integer>() : streamCfg;
		final boolean argAsStreamName = asStreamName;
		
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStartVideoPublish  publishStreamName=%s asStreamName=%b groupNames.size=%d, streamCfg.size=%d", 
							argPublishStreamName, argAsStreamName, argGroupNames, argStreamCfg);
					channelSession.liveStartVideoPublish(argPublishStreamName, argAsStreamName, argGroupNames, argStreamCfg);
					
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStartVideoPublish mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void liveStartEncodedVideoPublish(String publishStreamName, boolean asStreamName,
			ArrayList<String> groupNames, Map<Integer, Integer> streamCfg) {
		final String argPublishStreamName = (publishStreamName == null) ? "" : publishStreamName;
		final ArrayList<String> argGroupNames = (groupNames == null) ? new ArrayList<String>() : groupNames;
		final Map<Integer, Integer> argStreamCfg = (streamCfg == null) ? new HashMap<Integer, Integer>() : streamCfg;
		final boolean argAsStreamName = asStreamName;
		
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
					// Adds the encoded-type entry on the work thread, to the caller's own map when
					// one was given; apart from this entry the call is the same as
					// liveStartVideoPublish.
					argStreamCfg.put(MediaCallback.PublishKeys.KEY_ENCODED_TYPE, MediaCallback.PublishValues.ENCODED_TYPE);
					
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStartEncodedVideoPublish  publishStreamName=%s asStreamName=%b groupNames.size=%d, streamCfg.size=%d", 
							argPublishStreamName, argAsStreamName, argGroupNames, argStreamCfg);
					channelSession.liveStartVideoPublish(argPublishStreamName, argAsStreamName, argGroupNames, argStreamCfg);
					
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStartEncodedVideoPublish mChannelSession is null");
				}
			}
		});
		
	}

	@Override
	public void liveStartAudioPublish(String publishStreamName, boolean asStreamName,
			ArrayList<String> groupNames, Map<Integer, Integer> streamCfg) {
		final String argPublishStreamName = (publishStreamName == null) ? "" : publishStreamName;
		final ArrayList<String> argGroupNames = (groupNames == null) ? new ArrayList<String>() : groupNames;
		final Map<Integer, Integer> argStreamCfg = (streamCfg == null) ? new HashMap<Integer, Integer>() : streamCfg;
		final boolean argAsStreamName = asStreamName;
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
				
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStartAudioPublish  publishStreamName=%s asStreamName=%b groupNames.size=%d, streamCfg.size=%d", 
							argPublishStreamName, argAsStreamName, argGroupNames, argStreamCfg);
					channelSession.liveStartAudioPublish(argPublishStreamName, argAsStreamName, argGroupNames, argStreamCfg);
					
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStartAudioPublish mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void liveStartEncodedAudioPublish(String publishStreamName, boolean asStreamName,
			ArrayList<String> groupNames, Map<Integer, Integer> streamCfg) {
		final String argPublishStreamName = (publishStreamName == null) ? "" : publishStreamName;
		final ArrayList<String> argGroupNames = (groupNames == null) ? new ArrayList<String>() : groupNames;
		final Map<Integer, Integer> argStreamCfg = (streamCfg == null) ? new HashMap<Integer, Integer>() : streamCfg;
		final boolean argAsStreamName = asStreamName;
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
					// Same as the video case: the encoded-type entry is the only difference from
					// liveStartAudioPublish.
					argStreamCfg.put(MediaCallback.PublishKeys.KEY_ENCODED_TYPE, MediaCallback.PublishValues.ENCODED_TYPE);
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStartEncodedAudioPublish  publishStreamName=%s asStreamName=%b groupNames.size=%d, streamCfg.size=%d", 
							argPublishStreamName, argAsStreamName, argGroupNames, argStreamCfg);
					channelSession.liveStartAudioPublish(argPublishStreamName, argAsStreamName, argGroupNames, argStreamCfg);
					
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStartEncodedAudioPublish mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void liveSetPublishConfig(String publishStreamName, Map<Integer, Integer> streamCfg) {
		// Null name and config become "" and an empty map.
		final String argPublishStreamName = (publishStreamName == null) ? "" : publishStreamName;
		final Map<Integer, Integer> argStreamCfg = (streamCfg == null) ? new HashMap<Integer, Integer>() : streamCfg;

		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
				
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveSetPublishConfig  publishStreamName=%s streamCfg.size=%d", 
							argPublishStreamName, argStreamCfg);
					channelSession.liveSetPublishConfig(argPublishStreamName, argStreamCfg);
					
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveSetPublishConfig mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void liveStopVideoPublish(String publishStreamName) {
		// A null stream name becomes "".
		final String argPublishStreamName = (publishStreamName == null) ? "" : publishStreamName;

		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
				
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStopVideoPublish  publishStreamName=%s", 
							argPublishStreamName);
					channelSession.liveStopVideoPublish(argPublishStreamName);
					
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStopVideoPublish mChannelSession is null");
				}
			}
		});
		
	}

	@Override
	public void liveStopAudioPublish(String publishStreamName) {
		final String argPublishStreamName = (publishStreamName == null) ? "" : publishStreamName;
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
				
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStopAudioPublish  publishStreamName=%s", 
							argPublishStreamName);
					channelSession.liveStopAudioPublish(argPublishStreamName);
					
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveStopAudioPublish mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void switchToLiveSystem(final boolean liveSys) {
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
				
					SdkLogger.logInfo(this, "[call] MediaVideoImp.switchToLiveSystem  liveSys=%b", 
							liveSys);
					channelSession.switchToLiveSystem(liveSys);
					
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.switchToLiveSystem mChannelSession is null");
				}
			}
		});
		
	}

	/**
	 * Synchronous; false without a session.
	 */
	@Override
	public boolean isNewLiveSystem() {
		synchronized (this) {
			if (channelSession != null) {

				return channelSession.isNewLiveSystem();
			}
			else
			{
				SdkLogger.logInfo(this, "[call] MediaVideoImp.isNewLiveSystem mChannelSession is null");
			}
		}
		return false;
	}

	@Override
	public void liveSetAvpInfo(final byte[] info, final int length) {
		// The array is passed by reference together with the caller's length.
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
				
					channelSession.liveSetAvpInfo(info, length);
					
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveSetAvpInfo mChannelSession is null");
				}
			}
		});
	}

	/**
	 * Synchronous; 0 without a session, and the same holds for liveGetTransVersion.
	 */
	@Override
	public long liveGetSdkVersion() {
		
		synchronized (this) {
			if (channelSession != null) {

				return channelSession.liveGetSdkVersion();
			}
			else
			{
				SdkLogger.logInfo(this, "[call] MediaVideoImp.liveGetSdkVersion mChannelSession is null");
			}
		}
		return 0;
	
	}

	@Override
	public long liveGetTransVersion() {
		
		synchronized (this) {
			if (channelSession != null) {

				return channelSession.liveGetTransVersion();
			}
			else
			{
				SdkLogger.logInfo(this, "[call] MediaVideoImp.liveGetTransVersion mChannelSession is null");
			}
		}
		return 0;
	}

	@Override
	public void liveSwitchAnchorSys(final boolean anchorSys) {
		submitTask(new Runnable() {
			public void run()
			{
				if (channelSession != null) {
				
					channelSession.liveSwitchAnchorSys(anchorSys);
					
				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveSwitchAnchorSys mChannelSession is null");
				}
			}
		});
	}

	@Override
	public void liveGetStreamLineInfo(Map<Integer, ArrayList<LiveStreamInfo>> streamMap) {
		
		// The caller's map is handed over as is; for null a new map that no caller holds is used
		// instead.
		final Map<Integer, ArrayList<LiveStreamInfo>> arg = (streamMap == null ? new HashMap<Integer, ArrayList<LiveStreamInfo>>() : streamMap);
		
		submitTask(new Runnable() {

			@Override
			public void run() {
				if (channelSession != null) {

					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveGetStreamLineInfo stream size %u", arg.size());
					
					channelSession.liveGetStreamLineInfo(arg);

				} else {
					SdkLogger.logInfo(this, "[call] MediaVideoImp.liveGetTransVersion mChannelSession is null");
				}
			}
		});
		
	}

}
