/*
 * Checks the plug-in entry points from the host's side. The test gives PluginEntryPoint an
 * IPluginManager and checks that initialize binds AppBootstrap to the running application. It
 * sends three launch actions from a plain host activity and reads which screen each one started.
 * It then waits for the bootstrap thread, calls terminate, and moves the clock to show that no
 * further app report is produced.
 */
package com.duowan.yytvmain;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.duowan.yytvmain.ui.LaunchActivity;
import com.duowan.yytvmain.ui.main.MainActivity;
import com.yy.android.small.pluginbase.IPluginManager;
import com.yy.hiidostatis.api.HiidoSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in start, with this class playing the plug-in host: the host's own application (not
 * YYTVApp) runs, hands the plug-in an IPluginManager, calls PluginEntryPoint.initialize, then
 * mainEntry with each launch action from one of its activities, and terminate.
 * Run alone: mvn -B test -Dtest=PluginHostTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginHostTest {

    @After
    public void tearDown() {
        // initialize created the bootstrap singleton on this test's application.
        AppStarts.resetBootstrap();
    }

    @Test
    public void hostStartsThePluginScreensAndTerminatesIt() throws Exception {
        final Application host = RuntimeEnvironment.getApplication();
        // Library paths sit under the host's files directory. Plug-in id "x" gives
        // filesDir/plugins/x/lib.
        IPluginManager pluginManager = new IPluginManager() {
            @Override
            public String getLibraryPath(String pluginId) {
                return new File(host.getFilesDir(), "plugins/" + pluginId + "/lib").getPath();
            }
        };

        PluginEntryPoint.INSTANCE.initialize(pluginManager);
        assertSame(host, AppBootstrap.getInstance().getApplication());

        Activity hostActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shadow queues started intents in order, and each getNextStartedActivity takes the
        // oldest one, so every check below consumes exactly one.
        ShadowActivity started = shadowOf(hostActivity);
        PluginEntryPoint.INSTANCE.mainEntry(new Intent(PluginActions.ACTION_START_MAIN_PLUGIN), hostActivity, null);
        assertEquals(MainActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        PluginEntryPoint.INSTANCE.mainEntry(new Intent(PluginActions.ACTION_TO_PLUGIN_SPLASH), hostActivity, null);
        assertEquals(LaunchActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        PluginEntryPoint.INSTANCE.mainEntry(new Intent("UNKNOWN_ACTION"), hostActivity, null);
        // An unknown action starts nothing, so the queue is empty.
        assertNull(started.getNextStartedActivity());

        // terminate stops the app statistics before the first report is due
        AppStarts.awaitBackgroundTasks(host);
        int before = HiidoSDK.instance().getReports("sjyyappdo").size();
        PluginEntryPoint.INSTANCE.terminate(pluginManager);
        // Ten virtual seconds pass the point when a report would fall due. The real sleep gives
        // other threads time to post.
        AppStarts.idle(10);
        Thread.sleep(200);
        assertEquals(before, HiidoSDK.instance().getReports("sjyyappdo").size());
    }
}
