/*
 * Tracks whether any activity of the app is visible by counting started minus stopped activities,
 * and turns the count's moves between zero and one into foreground and background callbacks. The
 * first-launch flag is static, so didLaunchFirstTime fires once per process even if several
 * tracers are created.
 */
package com.yy.yylivekit.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppLifeCycleTracer implements Application.ActivityLifecycleCallbacks {

    private static boolean firstLaunch = true;

    public interface Callback {
        void didLaunchFirstTime(Activity activity);
        void didEnterForeground(Activity activity);
        void willEnterBackground(Activity activity);
    }

    private final Callback callback;

    public AppLifeCycleTracer(Callback callback) {
        this.callback = callback;
    }

    /**
     * Number of activities started and not yet stopped. When one activity replaces another, the
     * new one starts before the old one stops, so the count stays above zero and no background
     * event fires.
     */
    private int count = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the move from zero to one counts as entering the foreground, and didLaunchFirstTime
        // runs before didEnterForeground on the first such move.
        if (count == 0) {
            if (firstLaunch) {
                callback.didLaunchFirstTime(activity);
                firstLaunch = false;
            }
            callback.didEnterForeground(activity);
        }
        ++count;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        --count;
        if (count == 0) {
            callback.willEnterBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }
}
