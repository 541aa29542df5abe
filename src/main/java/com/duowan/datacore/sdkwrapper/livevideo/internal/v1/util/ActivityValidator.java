/*
 * Static checks on whether an activity reference can still be used to show UI.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util;

import android.app.Activity;

/**
 * Whether an activity can still show UI.
 */
public class ActivityValidator {

    /**
     * Not null, not finishing and not destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        // The null check comes first, so isFinishing and isDestroyed are never called on null.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Same as isActivityValid. */
    public static boolean isValid(Activity activity) {
        return isActivityValid(activity);
    }
}
