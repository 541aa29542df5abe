/*
 * Holds the last known danmaku switch, position and clarity codes in static fields shared across
 * the process. ConfigSettingModuleBuilder reads them when it marks the selected options.
 */
package com.duowan.datacore.bizapi.settings;

import com.duowan.datacore.bizapi.settings.defaults.DanmuPositionSetting;
import com.duowan.datacore.bizapi.settings.defaults.DanmuSwitchSetting;
import com.duowan.datacore.bizapi.settings.defaults.DanmuTransparentSetting;

public class SettingCache {
    /**
     * All three fields start at 0, a code no danmaku option uses, and stay there until a setter or
     * resetDefaults assigns them.
     */
    private static int danmakuSwitch;
    private static int danmakuPosition;
    private static int danmakuClarity;

    public static void setDanmakuSwitch(final int danmakuSwitch) {
        SettingCache.danmakuSwitch = danmakuSwitch;
    }

    public static void setDanmakuPosition(final int danmakuPosition) {
        SettingCache.danmakuPosition = danmakuPosition;
    }

    public static void setDanmakuClarity(final int danmakuClarity) {
        SettingCache.danmakuClarity = danmakuClarity;
    }

    public static int getDanmakuSwitch() {
        return danmakuSwitch;
    }

    public static int getDanmakuPosition() {
        return danmakuPosition;
    }

    public static int getDanmakuClarity() {
        return danmakuClarity;
    }

    /**
     * Restores all three values from the same default setting objects that
     * DefaultSettingModuleBuilder reads, so both builders mark the same selections after a reset.
     */
    public static void resetDefaults() {
        danmakuSwitch = new DanmuSwitchSetting().getSetting();
        danmakuPosition = new DanmuPositionSetting().getSetting();
        danmakuClarity = new DanmuTransparentSetting().getSetting();
    }
}
