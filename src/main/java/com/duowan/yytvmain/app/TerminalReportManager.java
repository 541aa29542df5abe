/*
 * Sends app-usage reports (session ids, durations, channel, device, network and user fields) to
 * the Hiido reporter: at start, every three minutes after that, on each foreground/background
 * switch, and when the network comes back. The singleton's constructor subscribes to the switch
 * and connectivity events on the event bus, so getInstance must run before those events are
 * handled. startAppStatistic schedules startRunnable after 7 s; startRunnable opens the main
 * session and starts the self-rescheduling sendRunnable, and endAppStatistic cancels both. Every
 * report goes through sendStatistic and fillStatisContent, which read the shared session ids,
 * start times and statType.
 */
package com.duowan.yytvmain.app;

import android.os.SystemClock;
import android.text.TextUtils;

import com.duowan.datacore.common.ConnectivityManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.datacore.sdkwrapper.statistic.HiidoManager;
import com.duowan.datacore.sdkwrapper.statistic.HiidoStatisticReporter;
import com.duowan.datacore.sdkwrapper.statistic.event.OnBack2ForgroundEventArgs;
import com.duowan.datacore.sdkwrapper.statistic.event.OnConnectivityChangeEventArgs;
import com.duowan.datacore.sdkwrapper.statistic.event.OnForeground2BackEventArgs;
import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.event.EventBus;
import com.duowan.framework.taskexecutor.TaskExecutor;
import com.duowan.framework.utils.AppSourceUtils;
import com.duowan.framework.utils.Md5Utils;
import com.duowan.framework.utils.NetworkUtils;
import com.duowan.framework.utils.VersionUtils;
import com.yy.hiidostatis.api.StatisContent;

import io.reactivex.functions.Consumer;

import java.util.Random;

import tv.yy.com.ylog.YLog;

/**
 * 
 * 终端启动及前后台切换统计
 *
 */
public class TerminalReportManager {

	public static final String TAG = "TerminalAPPReportManager";

	// 首次上报类型
	private static final int TYPE_PERIODIC = 1;
	// 切到后台
	private static final int TYPE_TO_BACKGROUND = 4;
	// 回到前台
	private static final int TYPE_TO_FOREGROUND = 5;

	private static TerminalReportManager instance;

	/**
	 * Milliseconds between periodic reports, set to 180000 in init.
	 */
	private long reportInterval;

	/**
	 * Seconds of elapsed realtime; each report computes dr as now minus this value.
	 */
	private long startTime;
	private String sessionId = "";// 首次上报的sessionId
	private String statType = "1";//0:前台,1:后台
	/**
	 * Stays true until the first switch to background, so the first foreground event after launch
	 * sends nothing.
	 */
	private boolean isFirst = true;

	private String subSessionId = "";// 重新生成的sessionid
	/**
	 * Start of the current foreground or background period, and dr2 is measured from it. For
	 * example, a switch at 400 s and a report at 580 s give dr2 = 180.
	 */
	private long subStartTime = 0;// 切换开始时间

	public static TerminalReportManager getInstance() {
		if (instance == null) {
			synchronized (TerminalReportManager.class) {
				if (instance == null) {
					instance = new TerminalReportManager();
				}
			}
		}
		return instance;
	}

	private TerminalReportManager() {
		init();
	}

	private void init() {
		reportInterval = 3 * 60 * 1000L;// 周期上报间隔：3分钟
		isFirst = true;
		// Set here so durations have a base even before startRunnable runs; startRunnable resets
		// it.
		startTime = getElapsedSeconds();
		subStartTime = startTime;
		registerEventListeners();
		YLog.info(TAG, "init");
	}

	private void registerEventListeners() {
		EventBus.getInstance().subscribe(OnBack2ForgroundEventArgs.class)
				.subscribe(new Consumer<OnBack2ForgroundEventArgs>() {
					@Override
					public void accept(OnBack2ForgroundEventArgs onBack2ForgroundEventArgs) throws Exception {
						onBack2Foreground(onBack2ForgroundEventArgs);
					}
				});
		EventBus.getInstance().subscribe(OnForeground2BackEventArgs.class).
				subscribe(new Consumer<OnForeground2BackEventArgs>() {
					@Override
					public void accept(OnForeground2BackEventArgs onForeground2BackEventArgs) throws Exception {
						onForeground2Back(onForeground2BackEventArgs);
					}
				});
		EventBus.getInstance().subscribe(OnConnectivityChangeEventArgs.class).
				subscribe(new Consumer<OnConnectivityChangeEventArgs>() {
					@Override
					public void accept(OnConnectivityChangeEventArgs onConnectivityChangeEventArgs) throws Exception {
						onConnectivityChange(onConnectivityChangeEventArgs);
					}
				});
	}

	/**
	 * Marks later reports as foreground. After the first background switch, it sends a type 5
	 * report with btype "1" whose dr2 covers the background period that just ended. It then opens
	 * a new sub-session and restarts the timer, so the next periodic report falls a full interval
	 * after the switch.
	 */
	public void onBack2Foreground(OnBack2ForgroundEventArgs args) {
		YLog.info(TAG, "onBack2foreground isFirst = " + isFirst);
		statType = "0";
		if (!isFirst) {
			TaskExecutor.cancel(sendRunnable);
			sendStatistic(TYPE_TO_FOREGROUND, "1");
			subStartTime = getElapsedSeconds();
			subSessionId = generateSessionId(subStartTime);
			TaskExecutor.executeDelayed(sendRunnable, reportInterval);
		}
	}

	public void onForeground2Back(OnForeground2BackEventArgs args) {
		YLog.info(TAG, "onFore2background");
		TaskExecutor.cancel(sendRunnable);
		// statType still holds the state being left: "0" after a foreground event, or "1" if none
		// has come since launch.
		sendStatistic(TYPE_TO_BACKGROUND, statType);
		// The sub-session id and its start time are replaced only after the report, so that report
		// carries the old sessid2 and dr2.
		subStartTime = getElapsedSeconds();
		subSessionId = generateSessionId(subStartTime);
		statType = "1";
		isFirst = false;
		TaskExecutor.executeDelayed(sendRunnable, reportInterval);
	}

	public void onConnectivityChange(OnConnectivityChangeEventArgs args) {
		ConnectivityManager.ConnectivityState previousState = args.previousState;
		ConnectivityManager.ConnectivityState currentState = args.currentState;
		YLog.info(TAG, "onConnectivityChange previousState=" + previousState + ",currentState=" + currentState);
		// Only the change from unavailable to available sends an extra periodic report, and it
		// leaves the scheduled timer alone.
		if (previousState == ConnectivityManager.ConnectivityState.NetworkUnavailable && currentState != ConnectivityManager.ConnectivityState.NetworkUnavailable) {
			sendStatistic(TYPE_PERIODIC, statType);
		}
	}

	public synchronized void startAppStatistic() {
		// Cancelling both first makes a repeated call restart the 7 s delay instead of stacking
		// runs.
		TaskExecutor.cancel(sendRunnable);
		TaskExecutor.cancel(startRunnable);
		TaskExecutor.executeDelayed(startRunnable, 7 * 1000L);
	}

	private Runnable startRunnable = new Runnable() {
		public final void run() {
			YLog.info(TAG, "startAppStatistic");
			startTime = getElapsedSeconds();
			subStartTime = startTime;
			// The main session and the first sub-session share one id and one start time.
			sessionId = generateSessionId(startTime);
			subSessionId = sessionId;
			sendStatistic(TYPE_PERIODIC, statType);
			// From here on, sendRunnable reschedules itself each interval until it is cancelled;
			// switch events cancel it and start it again.
			TaskExecutor.executeDelayed(sendRunnable, reportInterval);
		}
	};

	public synchronized void endAppStatistic() {
		YLog.info(TAG, "endAppStatistic");
		TaskExecutor.cancel(sendRunnable);
		TaskExecutor.cancel(startRunnable);
	}

	private Runnable sendRunnable = new Runnable() {
		public final void run() {
			YLog.info(TAG, "appSendTask appTime =" + reportInterval);
			// sessionId is still empty when a switch event started this timer before startRunnable
			// ran; in that case it is generated from startTime.
			if (TextUtils.isEmpty(sessionId)) {
				sessionId = generateSessionId(startTime);
			}
			if (TextUtils.isEmpty(subSessionId)) {
				subSessionId = generateSessionId(subStartTime);
			}
			sendStatistic(TYPE_PERIODIC, statType);
			TaskExecutor.executeDelayed(sendRunnable, reportInterval);
		}
	};

	private synchronized void sendStatistic(int type, String btype) {
		// Channel ids default to "0" when no channel info is available.
		long now = getElapsedSeconds();
		String topSid = "0";
		String subSid = "0";
		ChannelInfo channelInfo = ChannelWrapper.getInstance().getChannelInfo();
		if (channelInfo != null) {
			topSid = String.valueOf(channelInfo.getTopSid());
			subSid = String.valueOf(channelInfo.getSubSid());
		}
		StatisContent statisContent = new StatisContent();
		fillStatisContent(statisContent, now, sessionId, type, startTime, String.valueOf(getUserId()), topSid, subSid, subSessionId, subStartTime, btype);
		HiidoStatisticReporter.instance().sendAPPDo(statisContent);
	}

	/**
	 * MD5 of the time, device id, top channel id and a random number below 10000, joined as text.
	 * The random part varies ids made in the same second on the same channel.
	 */
	private synchronized String generateSessionId(long time) {
		ChannelInfo channelInfo = ChannelWrapper.getInstance().getChannelInfo();
		String topSid = "0";
		if (channelInfo != null) {
			topSid = String.valueOf(channelInfo.getTopSid());
		}
		return Md5Utils.md5(time + HiidoManager.getDeviceId() + topSid + new Random().nextInt(10000));
	}

	// 将网络类型转换为上报使用的编码
	private String getNetType() {
		// Defaults to "0" when there is no context or the network type is not one of the four
		// listed.
		String netType = "0";
		if (BasicConfig.getInstance().getContext() != null) {
			switch (NetworkUtils.getNetworkType(BasicConfig.getInstance().getContext())) {
			case NetworkUtils.NET_WIFI:
				netType = "3";
				break;
			case NetworkUtils.NET_2G:
				netType = "1";
				break;
			case NetworkUtils.NET_3G:
				netType = "2";
				break;
			case NetworkUtils.NET_4G:
				netType = "4";
				break;
			default:
				netType = "0";
				break;
			}
		}
		return netType;
	}

	/**
	 * dr and dr2 are elapsed-realtime seconds, while time is wall-clock epoch seconds from
	 * currentTimeMillis.
	 */
	private synchronized void fillStatisContent(StatisContent statisContent, long now, String sessionId, int type, long startTime, String userId, String sid, String subSid, String subSessionId, long subStartTime, String btype) {
		long duration = now - startTime;
		long subDuration = now - subStartTime;
		String imei = HiidoManager.getDeviceId();
		String mac = HiidoManager.getMac();
		String source = AppSourceUtils.getSource(BasicConfig.getInstance().getContext());
		String ip = NetworkUtils.getIpAddress(); //获取ip
		String version = VersionUtils.getVersionInfo(BasicConfig.getInstance().getContext()).getVersionName();
		String net = getNetType();

		statisContent.put("time", String.valueOf(System.currentTimeMillis() / 1000));//时间戳精确到秒
		statisContent.put("sessid", sessionId);
		statisContent.put("type", String.valueOf(type));
		statisContent.put("appkey", HiidoManager.getHiidoAppKey()); //appkey
		statisContent.put("ver", version);
		statisContent.put("imei", imei);
		statisContent.put("mac", mac);
		statisContent.put("source", source);
		statisContent.put("uid", userId);
		statisContent.put("sid", sid);
		statisContent.put("subsid", subSid);
		statisContent.put("dr", String.valueOf(duration));
		statisContent.put("net", net);
		statisContent.put("info", "null");
		statisContent.put("sessid2", subSessionId);
		statisContent.put("dr2", String.valueOf(subDuration));
		statisContent.put("btype", btype);
		statisContent.put("ip", ip);//发送IP地址
	}

	private long getUserId() {
		long userId = 0L;
		try {
			// A logged-in, non-zero login uid wins; otherwise the anonymous uid is used unless it
			// is -1, which leaves 0.
			if (!LoginAccountStore.INSTANCE.isLogined() || LoginAccountStore.INSTANCE.getLoginUid() == 0) {
				if (LoginAccountStore.INSTANCE.getAnoymousUid() != -1) {
					userId = LoginAccountStore.INSTANCE.getAnoymousUid();
				}
			} else {
				userId = LoginAccountStore.INSTANCE.getLoginUid();
			}
		} catch (Throwable e) {
			YLog.error(TAG, "[getUserfulUserId] " + e);
		}
		return userId;
	}

	private long getElapsedSeconds() {
		// elapsedRealtime keeps counting during deep sleep and ignores wall-clock changes, so
		// durations computed from it do not jump when the clock is set.
		return SystemClock.elapsedRealtime() / 1000;
	}

}
