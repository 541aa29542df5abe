/*
 * Reads and sleeps on Android's elapsed-realtime clock, which counts from boot and keeps counting
 * through deep sleep, so its values compare only with each other.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.utils;

import android.os.SystemClock;

/**
 * 时间工具类（提供统一的时间获取和休眠方法）
 */
public class TimeUtils {
    /**
     * 获取当前系统启动后的时间（毫秒）
     * @return 系统启动后时间戳（毫秒）
     */
    public static final long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * 休眠指定毫秒数
     * @param ms 休眠时间（毫秒）
     */
    public static final void sleepFor(long ms) {
        // SystemClock.sleep does not throw InterruptedException.
        SystemClock.sleep(ms);
    }
}
