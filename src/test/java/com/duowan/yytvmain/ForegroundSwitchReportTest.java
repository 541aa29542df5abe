/*
 * Checks that a screen leaving and coming back to the foreground produces two app-level reports.
 * The test wires the context, TerminalReportManager and ForegroundMonitor's lifecycle callbacks by
 * hand. It then drives one activity through pause and stop, and then restart and resume. Before
 * each move it sets the process importance the monitor may read. Only the reports recorded after a
 * count taken before the moves are compared.
 */
package com.duowan.yytvmain;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.duowan.framework.core.BasicConfig;
import com.duowan.yytvmain.app.ForegroundMonitor;
import com.duowan.yytvmain.app.TerminalReportManager;
import com.yy.hiidostatis.api.HiidoSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** ForegroundMonitor and TerminalReportManager, wired as AppBootstrap's background thread wires them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForegroundSwitchReportTest {

    /**
     * Kept as a field so tearDown can unregister from the same application.
     */
    private Application app;

    @After
    public void tearDown() {
        // The monitor is a process-wide singleton, so its callbacks are removed here rather than
        // left on an application the next test does not use.
        app.unregisterActivityLifecycleCallbacks(ForegroundMonitor.getInstance().getLifecycleCallbacks());
    }

    @Test
    public void goingToTheBackgroundAndBackIsReported() {
        app = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().setContext(app);
        // Called only to create the manager before any switch happens.
        TerminalReportManager.getInstance();
        app.registerActivityLifecycleCallbacks(ForegroundMonitor.getInstance().getLifecycleCallbacks());

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Taken after setup, so the launch of the screen itself is not counted.
        int from = HiidoSDK.instance().getReports("sjyyappdo").size();
        // Set before stop and again before restart, so the state the transition reads already
        // matches the direction of the move.
        setProcessImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        screen.pause().stop();
        setProcessImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        screen.restart().resume();

        List<HiidoSDK.Report> reports = HiidoSDK.instance().getReports("sjyyappdo");
        reports = reports.subList(from, reports.size());
        assertEquals(2, reports.size());
        // to the background: type 4, sent with the foreground state being left
        assertEquals("4", reports.get(0).get("type"));
        assertEquals("0", reports.get(0).get("btype"));
        // back to the foreground: type 5, closing the background sub session
        assertEquals("5", reports.get(1).get("type"));
        assertEquals("1", reports.get(1).get("btype"));
    }

    /**
     * The same as AppStarts.setProcessImportance, but for this test's application field.
     */
    private void setProcessImportance(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = importance;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }
}
