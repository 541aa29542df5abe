/*
 * Checks that the manifest's YYTVApp starts as it would on a device. After its background tasks
 * finish, log files named logs_ must exist, and the first app report must carry well-formed
 * session, duration and device fields. The second test changes orientation and calls
 * onConfigurationChanged: the screen must be rescaled to 1080 dp wide in portrait and 1920 dp wide
 * in landscape. tearDown resets the start-up state after each test.
 */
package com.duowan.yytvmain;

import android.app.Application;
import android.util.DisplayMetrics;

import com.duowan.datacore.sdkwrapper.statistic.HiidoManager;
import com.duowan.framework.core.AppDirs;
import com.yy.hiidostatis.api.HiidoSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FilenameFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** YYTVApp (the manifest's application) starts as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The report name that the app-start reports are filed under.
     */
    private static final String APP_ACT = "sjyyappdo";

    @After
    public void tearDown() {
        // Each test then begins from a reset start-up state.
        AppStarts.resetBootstrap();
    }

    @Test
    public void startLogsToFileAndReportsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YYTVApp);
        // The log file is written by background start-up work, so the directory is listed only
        // after that work is done.
        AppStarts.awaitBackgroundTasks(app);

        String[] logs = new File(AppDirs.Paths.logDir).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("logs_");
            }
        });
        assertTrue(logs != null && logs.length > 0);

        // the first app report goes out 7 s after the start
        int from = HiidoSDK.instance().getReports(APP_ACT).size();
        HiidoSDK.Report start = AppStarts.awaitReport(APP_ACT, from, 8);
        assertEquals("1", start.get("type"));
        // The session id must be 32 lowercase hex characters, dr only digits, and btype 0 or 1.
        assertTrue(start.get("sessid").matches("[0-9a-f]{32}"));
        assertTrue(start.get("dr").matches("\\d+"));
        assertTrue(start.get("btype").matches("[01]"));
        // The device id and MAC in the report must match what HiidoManager reports.
        assertEquals(HiidoManager.getDeviceId(), start.get("imei"));
        assertEquals(HiidoManager.getMac(), start.get("mac"));
    }

    @Test
    public void aConfigurationChangeRescalesTheScreenToTheDesignWidth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the system turns the screen and tells the application
        RuntimeEnvironment.setQualifiers("+port");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // In portrait the app rescales so that the screen width divided by the density is about
        // 1080 dp, within half a dp.
        assertEquals(1080f, metrics.widthPixels / metrics.density, 0.5f);

        RuntimeEnvironment.setQualifiers("+land");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        metrics = app.getResources().getDisplayMetrics();
        assertEquals(1920f, metrics.widthPixels / metrics.density, 0.5f);
        // Background work started by the app is awaited so that it finishes within this test.
        AppStarts.awaitBackgroundTasks(app);
    }
}
