/*
 * Checks LaunchActivity's permission gate. With all four permissions already granted, it starts
 * MainActivity at once. Otherwise it starts the system permission screen and waits until either an
 * answer arrives or the logo is clicked. Every path must start MainActivity exactly once and
 * finish the splash. dropBootstrap clears the AppBootstrap and DatabaseManager singletons after
 * each test, because statics outlive the per-test application.
 */
package com.duowan.yytvmain.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.duowan.framework.database.DatabaseManager;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash screen's permission gate: it opens the main screen once, then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * The gate asks for these four at once; assertAsks compares their count with the recorded
     * request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @After
    public void dropBootstrap() {
        ReflectionHelpers.setStaticField(AppBootstrap.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    @Test
    public void grantedPermissionsOpenMainOnceAndCloseTheSplash() {
        // Granted before the activity is built, so the check in setup finds nothing to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertOpensMainOnce(launch);
    }

    @Test
    public void missingPermissionsAreAskedForAndAnyAnswerOpensMain() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertAsks(launch);

        // Every permission is answered as denied, with the request code Robolectric recorded; a
        // denial must still open the main screen.
        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        launch.onRequestPermissionsResult(shadowOf(launch).getLastRequestedPermission().requestCode, PERMISSIONS, denied);
        assertOpensMainOnce(launch);
    }

    @Test
    public void logoClickWhileAskingOpensMainOnceAndClosesTheSplash() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertAsks(launch);
        // The logo is clicked while the permission screen is still up and no answer has come; this
        // alone must open the main screen.
        launch.findViewById(R.id.img_logo).performClick();
        assertOpensMainOnce(launch);
    }

    /** The system's permission screen is the only one started, and main waits for its answer. */
    private static void assertAsks(LaunchActivity launch) {
        // getNextStartedActivity removes the intent it returns, so the first call sees the
        // permission request and the second call's null shows MainActivity has not started yet.
        assertEquals(PERMISSIONS.length, shadowOf(launch).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(launch).getNextStartedActivity().getAction());
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertTrue(!launch.isFinishing());
    }

    private static void assertOpensMainOnce(LaunchActivity launch) {
        // The null right after the main intent proves MainActivity was started only once.
        Intent started = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertTrue(launch.isFinishing());
    }
}
