/*
 * Rewrites the application's DisplayMetrics so that the screen width in dp equals a design width,
 * and the dp and sp conversions then read the rewritten metrics. The instance only stores the
 * Application and the width for apply().
 */
package com.duowan.yytvbase.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕适配: 改写应用的显示密度, 使屏幕宽度正好是设计稿宽度(dp); 以及 dp/sp 与 px 的换算。
 */
public class DensityUtil {

    private final Application application;

    private final float designWidth;

    public DensityUtil(Application application, float designWidth) {
        this.application = application;
        this.designWidth = designWidth;
    }

    /**
     * 按构造时的设计宽度改写应用的显示密度。
     */
    public void apply() {
        setDesignWidth(application, designWidth);
    }

    /**
     * 令 density = 屏幕宽度(px) / designWidth, 字体缩放比例保持系统设置。
     */
    public static void setDesignWidth(Context context, float designWidth) {
        DisplayMetrics appMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        DisplayMetrics systemMetrics = Resources.getSystem().getDisplayMetrics();
        // The system metrics are never rewritten, so this ratio keeps the user's font size
        // setting.
        float fontScale = systemMetrics.scaledDensity / systemMetrics.density;
        // Example: 1920 px wide with designWidth 960 gives density 2, densityDpi 320 (2 × 160) and
        // scaledDensity 2 × fontScale.
        float targetDensity = appMetrics.widthPixels / designWidth;
        appMetrics.density = targetDensity;
        appMetrics.scaledDensity = targetDensity * fontScale;
        appMetrics.densityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** 同 dpToPx, 四舍五入为整数像素。 */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values half up: 1.5 dp at density 1.5 is
        // 2.25 px, which gives 2.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    /** 同 dp2px。 */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
