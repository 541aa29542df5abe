/*
 * Helpers shared by the start tests for driving the app's startup under Robolectric.
 * awaitBackgroundTasks polls in real time, because AppBootstrap's work runs on its own thread.
 * idle and awaitReport move the main looper's virtual clock so that delayed work falls due.
 * reports slices the statistics log from a count taken before the action, so a test sees only its
 * own entries. setProcessImportance feeds the shadow ActivityManager the process state the app
 * reads, and resetBootstrap belongs after any test that built AppBootstrap.
 */
package com.duowan.yytvmain;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.duowan.yytvmain.app.ForegroundMonitor;
import com.yy.hiidostatis.api.HiidoSDK;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the start tests: wait for AppBootstrap's background thread, move the main looper's
 * clock, read the statistics stand-in, play the process going to the background, and drop the
 * bootstrap singleton after a test (Robolectric keeps app statics between tests, so the next test's
 * application must build its own).
 */
final class AppStarts {

    private AppStarts() {
    }

    /** Waits until the background thread of AppBootstrap.initialize has registered ForegroundMonitor. */
    static void awaitBackgroundTasks(Application app) throws InterruptedException {
        // The list check below is by identity against this object. 200 tries of 50 ms give the
        // thread about 10 seconds before the test fails.
        Object callbacks = ForegroundMonitor.getInstance().getLifecycleCallbacks();
        for (int i = 0; i < 200; i++) {
            List<?> registered = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
            // The platform's register call locks this same list, so holding it keeps the
            // background thread from adding while contains iterates.
            synchronized (registered) {
                if (registered.contains(callbacks)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        fail("AppBootstrap's background tasks did not finish");
    }

    /** Runs the main looper's tasks that fall due in the next seconds (virtual time). */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Returns the reports of act recorded after the first from. When from is past the end, subList
     * would throw, so an empty list comes back instead.
     */
    static List<HiidoSDK.Report> reports(String act, int from) {
        List<HiidoSDK.Report> all = HiidoSDK.instance().getReports(act);
        return from >= all.size() ? Collections.<HiidoSDK.Report>emptyList() : all.subList(from, all.size());
    }

    /** Moves the clock a second at a time until a report of the act arrives after the first from. */
    static HiidoSDK.Report awaitReport(String act, int from, long maxSeconds) throws InterruptedException {
        // Each virtual second gets ten real checks of 10 ms, so a report posted from another
        // thread can land before the clock moves again. With maxSeconds 3, the checks run at
        // virtual seconds 0 to 3 and the clock moves 4 seconds in all.
        for (long s = 0; s <= maxSeconds; s++) {
            for (int i = 0; i < 10; i++) {
                if (reports(act, from).size() > 0) {
                    return reports(act, from).get(0);
                }
                Thread.sleep(10);
            }
            idle(1);
        }
        fail("no " + act + " report");
        // fail always throws, so this return is never reached.
        return null;
    }

    /** Sets the importance the system reports for the app's process (foreground or cached). */
    static void setProcessImportance(Application app, int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = importance;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces the whole process list with this single entry.
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    static void resetBootstrap() {
        // Cleared so the next getInstance builds a new bootstrap bound to the next test's
        // application.
        ReflectionHelpers.setStaticField(AppBootstrap.class, "instance", null);
    }
}
