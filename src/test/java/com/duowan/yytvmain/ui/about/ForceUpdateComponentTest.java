/*
 * Checks the forced-update dialog that MainActivity opens when the store marks the running version
 * 1.0.0 as forced. The ApiServer serves as the JVM's HTTP proxy, so the app's update check and the
 * download reach the store. The test confirms BACK cannot close the dialog, that an offline OK
 * shows the error panel, and that retrying online downloads to 100 % and then kills the process.
 * tearDown stops the server and clears the AppBootstrap and DatabaseManager singletons for the
 * next test.
 */
package com.duowan.yytvmain.ui.about;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.duowan.framework.database.DatabaseManager;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import localserver.ApiServer;
import localserver.DataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forced update the main screen opens when the store lists the running version (1.0.0) as one
 * that must update, with the API server stand-in (the JVM's HTTP proxy) answering from the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class ForceUpdateComponentTest {

    private ApiServer apiServer;

    @After
    public void tearDown() {
        apiServer.stop();
        ReflectionHelpers.setStaticField(AppBootstrap.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    @Test
    public void backIsSwallowedAFailedDownloadOffersRetryAndTheDownloadEndsTheApp() throws Exception {
        apiServer = ApiServer.start().useAsHttpProxy();
        // The store is reset first, so only this test's forced version applies.
        DataStore.reset().update.forceVersions.add("1.0.0");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is added after the update check answers, so the test waits until the fragment
        // exists and its view has been created.
        await(() -> dialog(main) != null && dialog(main).getView() != null);
        final ForceUpdateComponent force = dialog(main);
        // onKey returning true means BACK is consumed and the dialog stays open.
        assertTrue(force.onKey(force.getDialog(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // offline: the error panel with its retry button
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the download cannot start: OK must show ly_error and hide
        // ly_update.
        shadowOf(cm).setActiveNetworkInfo(null);
        force.getView().findViewById(R.id.btn_ok).performClick();
        await(() -> force.getView().findViewById(R.id.ly_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, force.getView().findViewById(R.id.ly_update).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The network is back, so the retry downloads. The component ends the app by killing its
        // own process, which ShadowProcess records instead of doing it.
        force.getView().findViewById(R.id.btn_try).performClick();
        await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(100, force.progressBar.getProgress());
    }

    private static ForceUpdateComponent dialog(MainActivity main) {
        return (ForceUpdateComponent) main.getSupportFragmentManager().findFragmentByTag(ForceUpdateComponent.FORCE_UPDATE_TAG);
    }

    /** Runs the main looper until the condition holds, at most 20 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The limit is 20 s because the download takes longer than a sign-in. Unlike SignIn.await,
        // the condition is checked before the looper runs.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
