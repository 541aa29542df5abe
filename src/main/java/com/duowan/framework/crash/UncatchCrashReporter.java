/*
 * Keeps, in CommonPrefs, a session counter plus counts of Java and native crash events.
 * TYPE_CREATE with the Application starts a session, raises the counter and tracks activities, so
 * the counter sits one higher while an activity is in front and drops back when the app goes to
 * the background. A crash, stop or shutdown event ends the session once and lowers the counter, so
 * a raise left over at the next report comes from an earlier run that had none of those events.
 * TYPE_REPORT hands the totals to a ReportCallback and resets the stored counts.
 */
package com.duowan.framework.crash;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.duowan.framework.utils.prefs.CommonPrefs;

import java.util.HashMap;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class UncatchCrashReporter {
    public static final int TYPE_CREATE = 1;
    public static final int TYPE_JAVA_CRASH = 2;
    public static final int TYPE_NATIVE_CRASH = 3;
    public static final int TYPE_STOP = 4;

    private static final int TYPE_SHUTDOWN = 5;
    public static final int TYPE_REPORT = 6;

    private static final String TAG = "UncatchCrashReporter";
    private static final String SKEY_KEY = "skey";
    private static final String VLEN_KEY = "vlen";
    private static final String MEM_KEY = "mem";
    private static final String MEMA_KEY = "mema";
    private static final String UNCATCH_FLAG_KEY = "uncatch_crash_flag";
    private static final String JAVA_CATCH_FLAG_KEY = "java_catch_crash_flag";
    private static final String NATIVE_CATCH_FLAG_KEY = "native_catch_crash_flag";

    /**
     * Registered once per process, on the first TYPE_CREATE; later creates reuse it.
     */
    private static ShutdownReceiver shutdownReceiver;
    /**
     * True while no session is active, that is before TYPE_CREATE and after a crash, stop or
     * shutdown event has ended one; lifecycle changes move the counter only while it is false.
     */
    private static boolean isFirstRun = true;
    /**
     * The activity last started and not yet stopped; null when none is in front.
     */
    private static Activity currentActivity = null;
    private static boolean hasActivityStarted = false;

    private static class ShutdownReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
                YLog.warn("ShutdownBroadcastReceiver", "Shut down this system, ShutdownBroadcastReceiver onReceive()");
                handleEvent(TYPE_SHUTDOWN, null);
            }
        }

    }

    /**
     * Returns null when TYPE_CREATE or TYPE_REPORT gets the wrong kind of data, and true in every
     * other case, unknown event types included.
     */
    public static Object handleEvent(int eventType, Object data) {
        if (eventType == TYPE_CREATE) {
            if (!(data instanceof Application)) {
                return null;
            }
            isFirstRun = false;
            currentActivity = null;
            hasActivityStarted = false;
            // The session's own raise; for example a stored 0 becomes 1, and a leftover 1 from an
            // earlier run becomes 2.
            incrementUncatchFlag();
            // register ActivityLifecycleCallbacks
            ((Application)data).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public final void onActivityStarted(Activity activity) {
                    // Raises again only on a return to the front after a stop in this session
                    // lowered the counter; the first start after create does not, since create
                    // already raised it.
                    if (hasActivityStarted && currentActivity == null && !isFirstRun) {
                        incrementUncatchFlag();
                    }
                    currentActivity = activity;
                    hasActivityStarted = true;
                }

                @Override
                public final void onActivityResumed(Activity activity) {
                }

                @Override
                public final void onActivityPaused(Activity activity) {
                }

                @Override
                public final void onActivityStopped(Activity activity) {
                    // Only a stop of the current activity counts, so a stop of an older activity
                    // after a newer one has started is ignored.
                    if (currentActivity == activity) {
                        if (!isFirstRun) {
                            decrementUncatchFlag();
                        }
                        currentActivity = null;
                    }
                }

                @Override
                public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                }
            });
            if (shutdownReceiver == null) {
                shutdownReceiver = new ShutdownReceiver();
                IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
                ((Application) data).registerReceiver(shutdownReceiver, filter);
            }
        } else if (eventType == TYPE_JAVA_CRASH) {
            // Only the first ending event in a session counts a crash; after clearUncatchFlag has
            // ended the session, later crash events change nothing. A stored value of zero or
            // below restarts the count at 1.
            if (clearUncatchFlag()) {
                int crashCount = CommonPrefs.getInstance().getInt(JAVA_CATCH_FLAG_KEY);
                if (crashCount <= 0) {
                    crashCount = 1;
                } else {
                    crashCount++;
                }
                CommonPrefs.getInstance().putInt(JAVA_CATCH_FLAG_KEY, crashCount);
            }
        } else if (eventType == TYPE_NATIVE_CRASH) {
            if (clearUncatchFlag()) {
                int crashCount = CommonPrefs.getInstance().getInt(NATIVE_CATCH_FLAG_KEY);
                if (crashCount <= 0) {
                    crashCount = 1;
                } else {
                    crashCount++;
                }
                CommonPrefs.getInstance().putInt(NATIVE_CATCH_FLAG_KEY, crashCount);
            }
        } else if (eventType == TYPE_STOP) {
            clearUncatchFlag();
        } else if (eventType == TYPE_SHUTDOWN) {
            clearUncatchFlag();
        } else if (eventType == TYPE_REPORT) {
            if (!(data instanceof ReportCallback)) {
                return null;
            } else {
                // One is subtracted unless no activity is in front after one has started, the case
                // where onActivityStopped already lowered the counter. For example, a leftover 1
                // plus this run's 1 gives 2 stored and 1 reported.
                int uncatchCount = CommonPrefs.getInstance().getInt(UNCATCH_FLAG_KEY);
                if (uncatchCount <= 0) {
                    uncatchCount = 0;
                } else if (currentActivity == null && hasActivityStarted) {
                    // 已启动过且当前无前台 Activity 时不扣减计数
                } else {
                    uncatchCount--;
                }
                int nativeCrashCount = CommonPrefs.getInstance().getInt(NATIVE_CATCH_FLAG_KEY);
                if (nativeCrashCount < 0) {
                    nativeCrashCount = 0;
                }
                int javaCrashCount = CommonPrefs.getInstance().getInt(JAVA_CATCH_FLAG_KEY);
                if (javaCrashCount < 0) {
                    javaCrashCount = 0;
                }

                Map<String, String> result = new HashMap<String, String>();
                // skey is "1" when any raise is left after that subtraction; mema is the count
                // itself, vlen the Java crash count and mem the native one.
                result.put(SKEY_KEY, uncatchCount > 0 ? "1" : "0");
                result.put(MEMA_KEY, String.valueOf(uncatchCount));
                result.put(VLEN_KEY, String.valueOf(javaCrashCount));
                result.put(MEM_KEY, String.valueOf(nativeCrashCount));

                // Crash counts restart at zero. The session counter keeps only this run's share: 1
                // while an activity is in front or, after create, none has started yet, 0
                // otherwise. The prefs are reset before the callback, so a throwing callback does
                // not cause a repeat report.
                CommonPrefs.getInstance().putInt(NATIVE_CATCH_FLAG_KEY, 0);
                CommonPrefs.getInstance().putInt(JAVA_CATCH_FLAG_KEY, 0);
                CommonPrefs.getInstance().putInt(UNCATCH_FLAG_KEY,
                        (currentActivity != null || (!hasActivityStarted && !isFirstRun)) ? 1 : 0);

                ((ReportCallback)data).onReport(result);

            }
        }

        return true;

    }

    /**
     * Ends the active session and lowers the counter, returning true; returns false if no session
     * was active.
     */
    private static boolean clearUncatchFlag() {
        if (!isFirstRun) {
            isFirstRun = true;
            decrementUncatchFlag();
            return true;
        }
        return false;
    }

    /**
     * Values at or below zero restart at 1, so a negative stored value never carries over.
     */
    private static void incrementUncatchFlag() {
        int uncatchCount = CommonPrefs.getInstance().getInt(UNCATCH_FLAG_KEY);
        if (uncatchCount <= 0) {
            uncatchCount = 1;
        } else {
            uncatchCount++;
        }
        CommonPrefs.getInstance().putInt(UNCATCH_FLAG_KEY, uncatchCount);
    }

    /**
     * Never lowers the counter below zero.
     */
    private static void decrementUncatchFlag() {
        int uncatchCount = CommonPrefs.getInstance().getInt(UNCATCH_FLAG_KEY);
        if (uncatchCount <= 0) {
            uncatchCount = 0;
        } else {
            uncatchCount--;
        }
        CommonPrefs.getInstance().putInt(UNCATCH_FLAG_KEY, uncatchCount);
    }

    public interface ReportCallback {
        void onReport(Map<String, String> keyValues);
    }
}
