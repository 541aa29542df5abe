/*
 * Keeps one FloatLayout as a system overlay window, with all state held in static fields. show
 * removes any previous window, then builds the LayoutParams and adds a new layout. hide,
 * attachFloatView and removeImmediately then work on that same layout and params, so show must run
 * before them. The isAdded and isRemoved flags record whether the view is currently in the window
 * manager and let the remove paths skip a second removal.
 */
package com.duowan.yytvmain.ui.keyboard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.duowan.yytvmain.ui.keyboard.view.FloatLayout;

public class FloatWindowManager {

    private static WindowManager windowManager;

    private static WindowManager.LayoutParams layoutParams;

    private static FloatLayout floatLayout;

    private static boolean isAdded = false; // 是否已增加悬浮窗

    private static boolean isRemoved = false;


    public static void show(Context context) {
        removeImmediately();
        layoutParams = new WindowManager.LayoutParams();
        // getWindowManager also stores the service in the static field, so this local and the
        // field that hide and attachFloatView use refer to the same object.
        WindowManager windowManager = getWindowManager(context);
        //创建悬浮窗视图
        floatLayout = new FloatLayout(context);

        //设置窗口类型
        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
            // API 24 and 25 always get TYPE_PHONE, with no permission check. API 26 and later must
            // use TYPE_APPLICATION_OVERLAY.
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                String pkg = context.getPackageName();
                // On API 23 to 25 the grant comes from Settings.canDrawOverlays; below 23 it comes
                // from a package-manager check of SYSTEM_ALERT_WINDOW. Without the grant the
                // window falls back to TYPE_TOAST.
                boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? Settings.canDrawOverlays(context)
                        : (context.getPackageManager().checkPermission("android.permission.SYSTEM_ALERT_WINDOW", pkg)
                        == PackageManager.PERMISSION_GRANTED);
                if (granted) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }
        }
        layoutParams.format = 1;
        // FLAG_NOT_FOCUSABLE keeps key input going to the window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.gravity = Gravity.TOP | Gravity.START;

        //获取手机屏幕宽高
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // With TOP|START gravity, the offsets equal to the full screen size push the window toward
        // the bottom-right corner; for example, a 1920x1080 display gives x=1920, y=1080.
        layoutParams.x = width;
        layoutParams.y = height;


        //设置窗口的宽高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Hands floatLayout the same params instance that attachFloatView later passes to addView.
        floatLayout.setParams(layoutParams);
        windowManager.addView(floatLayout, layoutParams);

        isAdded = true;
    }

    public static void hide() {
        // isAttachedToWindow exists only from API 19, so on older versions the view is assumed to
        // be attached.
        boolean isAttach = true;
        if (Build.VERSION.SDK_INT >= 19) {
            isAttach = floatLayout.isAttachedToWindow();
        }
        if (isAdded && isAttach) {
            if (windowManager != null) {
                windowManager.removeView(floatLayout);
                // isAdded stays true here, and isRemoved tells removeImmediately not to remove the
                // view a second time.
                isRemoved = true;
            }
        }
    }

    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static void removeImmediately() {
        // Removes only a view that was added and not already removed by hide, because removing a
        // view that is not attached would fail.
        if (isAdded && !isRemoved) {
            windowManager.removeViewImmediate(floatLayout);//移除悬浮窗
        }
        // Both flags are cleared on every call, so the next show starts from a clean state.
        isAdded = false;
        isRemoved = false;
    }

    public static void attachFloatView() {
        // Re-adds the layout from the last show with its saved params, unless the flag says it is
        // already added.
        if (!isAdded) {
            windowManager.addView(floatLayout, layoutParams);
        }
        isAdded = true;
    }
}
