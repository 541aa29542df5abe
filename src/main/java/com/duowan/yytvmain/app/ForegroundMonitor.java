/*
 * Tracks whether the app's process is in the foreground and publishes an event on the event bus at
 * each switch. The callbacks object from getLifecycleCallbacks is meant to be registered with the
 * Application. Its start and stop hooks ask the activity manager for this process's importance and
 * update the shared isInBackground flag, which isInBackground() exposes. The flag starts true, so
 * the first started activity found to be foreground publishes a back-to-foreground event.
 */
package com.duowan.yytvmain.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.duowan.datacore.sdkwrapper.statistic.event.OnBack2ForgroundEventArgs;
import com.duowan.datacore.sdkwrapper.statistic.event.OnForeground2BackEventArgs;
import com.duowan.framework.event.EventBus;

import java.util.List;

import tv.yy.com.ylog.YLog;

/**
 * 监控前后台变化
 *
 */
public class ForegroundMonitor {

	private static final String TAG = "TerminerForegroundMonitor";

	private static ForegroundMonitor instance;
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
	private boolean isInBackground = true;

	public static ForegroundMonitor getInstance() {
		if (instance == null) {
			synchronized (TerminalReportManager.class) {
				if (instance == null) {
					instance = new ForegroundMonitor();
				}
			}
		}
		return instance;
	}

	private ForegroundMonitor() {
	}

	public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
		// Created on the first call and reused afterwards, so every caller gets the same callbacks
		// instance.
		if (lifecycleCallbacks == null) {
			lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

				}

				@Override
				public void onActivityStarted(Activity activity) {
					// Publishes only on the background-to-foreground edge: once the flag is false,
					// later activity starts in the same foreground period publish nothing.
					if (activity != null && isInBackground && !isAppBackground(activity)) {
						isInBackground = false;
						YLog.infoFormat(TAG, "%s onActivityStarted, APP background -> foreground", new Object[]{activity});
						EventBus.getInstance().publish(new OnBack2ForgroundEventArgs());
					}
				}

				@Override
				public void onActivityResumed(Activity activity) {

				}

				@Override
				public void onActivityPaused(Activity activity) {

				}

				@Override
				public void onActivityStopped(Activity activity) {
					if (activity != null) {
						// Checked on every stop, because stopping one activity while another is
						// shown leaves the process visible and must not count as going to
						// background.
						boolean isBackground = isAppBackground(activity);
						if (!isInBackground && isBackground) {
							YLog.infoFormat(TAG, "%s onActivityStopped, APP foreground -> background", new Object[]{activity});
							EventBus.getInstance().publish(new OnForeground2BackEventArgs());
						}
						// Stored even when no event was sent, so the flag follows the latest
						// check; if this check reports foreground, the next start won't publish.
						isInBackground = isBackground;
					}
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

				}

				@Override
				public void onActivityDestroyed(Activity activity) {

				}
			};
		}
		return lifecycleCallbacks;
	}

	public boolean isInBackground() {
		return isInBackground;
	}

	/**
	 * Matches the process whose name equals the package name, ignoring case, and reports
	 * background only when its importance is neither FOREGROUND nor VISIBLE. A missing activity
	 * manager, a null process list, no matching process or any exception all yield false, which
	 * counts as foreground.
	 */
	private boolean isAppBackground(Activity activity) {
		try {
			String currClassName = activity.getPackageName();
			ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager == null) {
				return false;
			}

			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			if (appProcesses == null) {
				return false;
			}

			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equalsIgnoreCase(currClassName)) {
					return !(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							|| appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
				}
			}
		} catch (Exception e) {
			YLog.errorFormat(TAG, "isBackgroundRunning error", new Object[]{e});
		}
		return false;
	}

}
