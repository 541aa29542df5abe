/*
 * Unwraps a Context through its chain of ContextWrapper base contexts until it reaches an
 * Activity, and returns null when the chain ends at a context that is not a wrapper.
 */
package com.duowan.yytvmain.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityFinder {

    /**
     * 获取对应context的Activity
     */
    public static Activity getActivity(Context context) {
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
