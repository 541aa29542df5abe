/*
 * Checks that MainActivity adds the floating pad window only when the VirtualKeySetting feature is
 * on and overlays are allowed. setUp clears the static pad state that a previous test left behind.
 * tearDown turns the feature off and drops the singletons that the activity's start built.
 * floatingPads counts FloatLayout views in the shadow window manager, which is how showing and
 * hiding are observed.
 */
package com.duowan.yytvmain.config;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.duowan.framework.database.DatabaseManager;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.setting.VirtualKeySetting;
import com.duowan.yytvmain.ui.keyboard.FloatWindowManager;
import com.duowan.yytvmain.ui.keyboard.view.FloatLayout;
import com.duowan.yytvmain.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floating D-pad on a phone: the main screen shows it when the virtual-key switch is on and
 * the overlay may be drawn; the home key hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardFeaturesTest {

    @Before
    public void setUp() {
        // one pad per process: drop the one an earlier test made
        MainActivity.keyboardListener = null;
        // FloatWindowManager keeps its window manager and an added flag in statics. Clearing them
        // makes the next show add a fresh view to this test's window manager.
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "windowManager", null);
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "isAdded", false);
        // Grants the overlay permission that the pad needs.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void dropBootstrap() {
        // Turned back off so the next test starts from the switch being off.
        FeatureManager.setEnabled(VirtualKeySetting.class, false);
        // Starting MainActivity builds these singletons on this test's application.
        ReflectionHelpers.setStaticField(AppBootstrap.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    @Test
    public void switchOnShowsThePadAndTheHomeKeyHidesIt() {
        FeatureManager.setEnabled(VirtualKeySetting.class, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, floatingPads());

        // The close-system-dialogs broadcast with reason "homekey" plays a home key press. idle
        // delivers it on the main looper.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, floatingPads());
    }

    @Test
    public void switchOffShowsNoPad() {
        FeatureManager.setEnabled(VirtualKeySetting.class, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, floatingPads());
    }

    /**
     * Only FloatLayout views count, so any other window the activity adds is ignored.
     */
    private static int floatingPads() {
        Object windowManager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int count = 0;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof FloatLayout) {
                count++;
            }
        }
        return count;
    }
}
