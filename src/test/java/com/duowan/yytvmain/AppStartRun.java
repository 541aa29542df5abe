/*
 * Runs the app's start-up inside Robolectric and prints what happened instead of asserting on it.
 * The class-level hooks start the local API server as the JVM's HTTP proxy and stop it after.
 * start grants every requested permission and follows up to five launched screens through the
 * activities each one starts. It then dumps the last screen's views and picture, waits for
 * background work, and moves the app to the background and back so that switch reports are made. A
 * failure while starting a screen is kept and rethrown only after all output has been printed.
 */
package com.duowan.yytvmain;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.framework.core.AppDirs;
import com.yy.hiidostatis.api.HiidoSDK;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import localserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: mvn -B test -Dtest=AppStartRun
 * Starts the API server stand-in (the JVM's HTTP proxy), lets Robolectric start the app from the
 * manifest (YYTVApp), opens the launcher activity and follows the screens it starts up to
 * MainActivity, then prints the visible views (id, class, text), writes a PNG of the window to
 * target/app-start.png, and shows what the stand-ins received (API requests, log files, statistics
 * reports, with the app sent to the background and back). It goes as far as the screens in the
 * build go: a screen class not yet in the build ends the walk there.
 * The picture has real pixels where Robolectric ships its native graphics runtime (Linux and
 * Windows on x86_64, macOS); elsewhere (Linux on Arm) it runs with legacy graphics and the PNG is
 * blank.
 */
@RunWith(AppStartRun.Runner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class AppStartRun {

    /** Robolectric with native graphics where its native runtime exists. */
    public static class Runner extends RobolectricTestRunner {
        static {
            // The property is set in the static initializer, so it is in place before any Runner
            // is constructed.
            String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
            String arch = System.getProperty("os.arch");
            // macOS qualifies on any architecture, while other systems qualify only with an x86_64
            // architecture name; anything else keeps Robolectric's default graphics mode.
            if (os.contains("mac") || "amd64".equals(arch) || "x86_64".equals(arch)) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    private static ApiServer apiServer;

    @BeforeClass
    public static void startServers() throws Exception {
        // All HTTP from the JVM goes through this server, so the app's requests are recorded
        // without changing its URLs.
        apiServer = ApiServer.start().useAsHttpProxy();
        System.out.println("API server stand-in on 127.0.0.1:" + apiServer.port() + " (JVM HTTP proxy)");
    }

    @AfterClass
    public static void stopServers() {
        apiServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // the user grants what the app asks for
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Every permission the manifest requests is granted up front, so permission prompts do not
        // stop the walk.
        shadowOf(app).grantPermissions(permissions);

        // The manifest's launcher intent starts the walk; if it is null, the loop never runs and
        // screen stays null.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = null;
        Throwable failure = null;
        // The hop limit keeps a chain of screens that keep starting each other from looping
        // forever.
        for (int hop = 0; next != null && hop < 5; hop++) {
            String name = next.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println(name + " is not in the build yet: the walk ends here");
                break;
            }
            System.out.println("starting " + name);
            // On failure, screen keeps the last screen that did start, so the output still shows
            // where the walk stopped.
            try {
                screen = Robolectric.buildActivity(type, next).setup();
            } catch (Throwable t) {
                System.out.println(name + " failed to start: " + t);
                failure = t;
                break;
            }
            // Three seconds of app time let the screen finish its start-up work and start its next
            // screen.
            settle(3);
            if (name.endsWith(".MainActivity")) {
                break;
            }
            // Returns the intent the current screen started, or null if it started none, which
            // ends the walk.
            next = shadowOf(app).getNextStartedActivity();
        }

        if (screen != null) {
            Activity shown = screen.get();
            View window = shown.getWindow().getDecorView();
            System.out.println("visible views of " + shown.getClass().getName() + ":");
            printViews(window, shown.getResources(), "  ");
            writePng(window, new File("target", "app-start.png"));
        }

        System.out.println("API requests: " + apiServer.requests());
        System.out.println("log files in " + AppDirs.Paths.logDir + ": " + Arrays.toString(new File(AppDirs.Paths.logDir).list()));
        // Background start-up work is awaited and then given eight more seconds, so delayed
        // reports and log writes appear in the output.
        AppStarts.awaitBackgroundTasks(app);
        settle(8);
        if (screen != null) {
            // the app goes to the background and comes back (the switch reports)
            AppStarts.setProcessImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
            screen.pause().stop();
            AppStarts.setProcessImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            screen.restart().resume();
            settle(1);
        }
        System.out.println("statistics reports:");
        for (HiidoSDK.Report report : HiidoSDK.instance().getReports()) {
            System.out.println("  " + report);
        }
        // The exception is rethrown only after the views, requests and reports have been printed.
        if (failure != null) {
            throw new AssertionError("the start stopped with an exception", failure);
        }
    }

    /** Lets the app's threads and the main looper run for the given seconds of app time. */
    private static void settle(int seconds) throws InterruptedException {
        // Each step advances the main looper by 100 ms of clock and then sleeps 50 ms of real time
        // so that background threads can run; settle(3) is 30 steps, which is 3 s of looper time
        // and about 1.5 s of wall time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void printViews(View view, Resources res, String indent) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        String id = "";
        // An id is printed by its resource entry name; an id without a resource entry, such as one
        // set in code, is printed as its number.
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + res.getResourceEntryName(view.getId()) + " ";
            } catch (Resources.NotFoundException e) {
                id = "#" + view.getId() + " ";
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + view.getClass().getName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), res, indent + "  ");
            }
        }
    }

    private static void writePng(View window, File file) throws Exception {
        // The bitmap takes the decor view's laid-out size, which is 1920x1080 under the class
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is made absolute first so that the parent directory can be created even when it
        // is relative.
        file.getAbsoluteFile().getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("window picture: " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
