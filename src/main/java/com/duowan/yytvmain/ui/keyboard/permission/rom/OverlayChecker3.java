/*
 * Both static methods forward unchanged to OverlayChecker, so any change made there also changes
 * what this ROM reports.
 */
package com.duowan.yytvmain.ui.keyboard.permission.rom;

import android.content.Context;

/**
 * Overlay permission of vendor ROM 3 below Android 6.0; it keeps the permission as the same app
 * op as OverlayChecker.
 */
public class OverlayChecker3 {

    public static boolean hasPermission(Context context) {
        return OverlayChecker.hasPermission(context);
    }

    public static void openPermissionPage(Context context) {
        OverlayChecker.openPermissionPage(context);
    }
}
