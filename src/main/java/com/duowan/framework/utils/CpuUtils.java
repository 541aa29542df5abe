/*
 * Reports the CPU core count from the runtime, and decides phone or not from the UI mode and the
 * screen size class.
 */
package com.duowan.framework.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * CPU 与设备形态。
 */
public class CpuUtils {

    public static int getCpuCoreNum() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 不是电视, 且屏幕小于 large 的设备算手机。
     */
    public static boolean isPhone(Context context) {
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return false;
        }
        // The mask leaves only the size class. Small, normal and undefined (0) count as a phone;
        // large and xlarge do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
