/*
 * Answers whether the app may draw floating windows by asking the app-ops service through
 * reflection, and sends the user to the system's app-details screen to switch the permission on;
 * both static methods keep no state and log failures instead of throwing.
 */
package com.duowan.yytvmain.ui.keyboard.permission.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Overlay permission of a vendor ROM below Android 6.0: the ROMs keep it as the app op
 * SYSTEM_ALERT_WINDOW, and the user grants it on the app's settings page.
 */
public class OverlayChecker {

    private static final String TAG = "OverlayChecker";
    /**
     * AppOpsManager.OP_SYSTEM_ALERT_WINDOW (hidden constant).
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean hasPermission(Context context) {
        // Below KitKat there is no app-ops service to ask, so the permission counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
            // Found by name at run time; if the method is absent, the exception lands in the catch
            // and the answer is false.
            Method checkOp = appOps.getClass().getMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) checkOp.invoke(appOps, OP_SYSTEM_ALERT_WINDOW, Process.myUid(),
                    context.getPackageName());
            // AppOpsManager.MODE_ALLOWED
            return mode == 0;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    public static void openPermissionPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a context that is not an Activity start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
