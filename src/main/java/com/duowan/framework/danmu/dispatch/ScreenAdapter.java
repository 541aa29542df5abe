/*
 * Lazy singleton that caches display measurements from the application context's DisplayMetrics on
 * first use: density, plus the short and long screen sides regardless of orientation. Decor size
 * and status bar height stay 0 until updateDecorSize is called with an Activity, and then keep the
 * values measured at that moment. The dp/px and percentage helpers all compute from these cached
 * values.
 */
package com.duowan.framework.danmu.dispatch;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.duowan.framework.core.BasicConfig;

import java.lang.reflect.Field;

/**
 * 屏幕尺寸相关信息与单位换算
 */
public class ScreenAdapter {

    public static final int DPI_MDPI = 160;

    public static final int DPI_XXXHDPI = 640;

    private static ScreenAdapter instance = null;

    private float density = 0;                      // 屏幕的density

    private int shortSide = 0;                      // 屏幕的短边

    private int longSide = 0;                       // 屏幕的长边

    private int decorWidth = 0;                     // decor的宽度

    private int decorHeight = 0;                    // decor的高度

    private int statusBarHeight = 0;                // statusbar的高度

    private DisplayMetrics displayMetrics = null;

    /**
     * BasicConfig must already hold a context before the first call, because the constructor reads
     * its resources.
     */
    public static ScreenAdapter getInstance() {
        if(instance == null) {
            instance = new ScreenAdapter();
        }
        return instance;
    }

    private ScreenAdapter() {
        displayMetrics = BasicConfig.getInstance().getContext().getResources().getDisplayMetrics();
        density = displayMetrics.density;
        // Taking the min and max of width and height makes the sides independent of rotation:
        // 1080x1920 in either orientation gives 1080 and 1920.
        shortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        longSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public void updateDecorSize(Activity activity) {
        if (activity != null) {
            decorWidth = readDecorWidth(activity);
            decorHeight = readDecorHeight(activity);
            statusBarHeight = readStatusBarHeight(activity);
        }
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public float getDensity() {
        return density;
    }

    public int getShortSide() {
        return shortSide;
    }

    public int getLongSide() {
        return longSide;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getDecorWidth() {
        return decorWidth;
    }

    public int getDecorHeight() {
        return decorHeight;
    }

    public int dp2px(int dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: density 2.75
        // and 10 dp give 27.5 + 0.5, stored as 28.
        return (int) (density * dp + 0.5f);
    }

    public int px2dp(int px) {
        // The same rounding in the other direction: 100 px at density 3 gives 33.33 + 0.5, stored
        // as 33.
        return (int) (px / density + 0.5f);
    }

    public int dp2px(float dp) {
        return (int) (density * dp + 0.5f);
    }

    public float dp2pxFloat(float dp) {
        return density * dp;
    }

    public int px2dp(float px) {
        return (int) (px / density + 0.5f);
    }

    /**
     * percent is a fraction, not 0 to 100, and the result is truncated: 0.5 of a 1920 long side
     * gives 960.
     */
    public int percentOfLongSide(float percent) {
        return (int) (getLongSide() * percent);
    }

    public int percentOfShortSide(float percent) {
        return (int) (getShortSide() * percent);
    }

    private int readStatusBarHeight(Activity activity) {
        if(null == activity)return 0;

        int statusBarHeight = 0;
        try {
            // Reads the internal status_bar_height resource id by reflection, then resolves it to
            // pixels against the activity's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);
        } catch(Exception e) {
            // When reflection fails, the top edge of the window's visible display frame is used as
            // the status bar height.
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }

        return statusBarHeight;
    }

    /**
     * Measured sizes are 0 before the decor view's first measure pass, so updateDecorSize gives
     * useful values only after layout.
     */
    private int readDecorWidth(Activity activity) {
        return activity.getWindow().getDecorView().getMeasuredWidth();
    }

    private int readDecorHeight(Activity activity) {
        return activity.getWindow().getDecorView().getMeasuredHeight();
    }

}
