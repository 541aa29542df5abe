/*
 * Relays application-wide activity lifecycle callbacks to one listener, and only for the activity
 * that the stored context resolves to. The constructor registers with the application at once.
 * setListener then turns forwarding on, and either release or the tracked activity's destroy event
 * unregisters. Events for other activities, or ones that arrive while no listener is set, are
 * dropped.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.ApplicationHolder;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util.ActivityUtils;

import tv.yy.com.ylog.YLog;

/**
 * Responsible for Activity lifecycle events lookup (e.g. lifecycle: onCreate, onStart,
 * onResume, onPause, onDestroy).
 */
public class ActivityLifecycleEventHandler extends ActivityLifecycleAdapter {
    private static final String TAG = "ActivityLifecycleEventHandler";

    /**
     * Null means forwarding is off while the registration stays in place.
     */
    private ActivityLifecycleAdapter listener;

    /**
     * The context, activity, etc. of interest.
     */
    private Context context;


    /**
     * The constructor.
     *
     * @param context The context of interest.
     */
    public ActivityLifecycleEventHandler(Context context) {
        this.context = context;
        YLog.info(TAG, "ActivityLifecycleEventHandler: registerActivityLifecycleCallbacks " +
                "activity:%s", ActivityUtils.getActivity(context));
        // Registration happens before any listener can be set, so early events are dropped by
        // isActive until setListener is called.
        ApplicationHolder.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Cleans up lifecycle event handler.
     */
    public void release() {
        YLog.info(TAG, "release: unregisterActivityLifecycleCallbacks context:%s", context);
        listener = null;
        // release may run after onActivityDestroyed has already unregistered this handler, so
        // unregistering can happen twice.
        ApplicationHolder.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    public void setListener(ActivityLifecycleAdapter listener) {
        this.listener = listener;
    }

    /**
     * Unlike release, the handler stays registered, so a later setListener resumes forwarding.
     */
    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isActive(activity)) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isActive(activity)) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isActive(activity)) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isActive(activity)) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isActive(activity)) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isActive(activity)) {
            // The listener hears the destroy before the handler unregisters itself; after that, no
            // callbacks reach this handler even if setListener is called again.
            listener.onActivityDestroyed(activity);
            YLog.info(TAG, "onActivityDestroyed: unregisterActivityLifecycleCallbacks " +
                    "activity:%s", activity);
            ApplicationHolder.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    private boolean isActive(Activity activity) {
        // The null check runs first, so the listener is never dereferenced while it is unset.
        return listener != null && isSameActivity(activity);
    }

    /**
     * Compares underlying activity with currently active one.
     *
     * @param activity Activity in callback
     * @return true if currently signaled activity is context.
     */
    private boolean isSameActivity(Activity activity) {
        // The activity is resolved on every event and compared by identity, so a recreated
        // instance of the same activity does not match.
        return ActivityUtils.getActivity(context) == activity;
    }
}
