/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers through getBaseContext
 * until an Activity appears; a null input or any non-wrapper context gives null.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtils {

    public static Activity getActivity(Context context) {
        // Activity is tested first because Activity is itself a ContextWrapper; testing for
        // wrappers first would unwrap past it.
        while (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return (Activity) context;
    }
}
