/*
 * Tracks the current foreground activity for the whole process through lifecycle callbacks that
 * init registers on the Application. The most recently created or resumed activity becomes
 * current, and getCurrentActivity returns it, or null before init or after that activity is
 * destroyed.
 */
package com.duowan.yytvmain.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import tv.yy.com.ylog.Logger;

public enum GlobalActivityManager {
    INSTANCE;
    public static final String TAG = "GlobalActivityManager";

    /**
     * Holds the activity itself, cleared only when that same activity is destroyed.
     */
    private Activity mActivity;

    public final void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                Logger.logFormat(TAG, "activity onCreate: %s", activity);
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(final Activity activity) {
                Logger.logFormat(TAG, "activity onResume: %s", activity);
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.logFormat(TAG, "activity onPause: %s", activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger.logFormat(TAG, "activity onDestroy: %s", activity);
                // Clears only when the destroyed activity is the tracked one, e.g. if B was
                // created after A and A is then destroyed, B stays current.
                if (isCurrentActivity(activity)) {
                    setCurrentActivity(null);
                }
            }
        });
    }

    private boolean isCurrentActivity(Activity mActivity) {
        // Compares by identity; the parameter shadows the field name.
        return mActivity == getCurrentActivity();
    }

    public final Activity getCurrentActivity() {
        if (mActivity == null) {
            return null;
        }
        return mActivity;
    }

    private void setCurrentActivity(Activity activity) {
        Logger.logFormat(TAG, "set current activity: %s", activity);
        if (activity == null) {
            mActivity = null;
            return;
        }
        // Replaces the tracked activity whenever the new one is a different instance.
        if (mActivity == null || mActivity != activity) {
            mActivity = activity;
        }
    }
}
