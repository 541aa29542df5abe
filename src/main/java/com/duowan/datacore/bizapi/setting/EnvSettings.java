/*
 * Stores per-key test-environment flags as booleans in CommonPrefs and logs each change. It is
 * reached through a singleton that reuses the static field declared in BaseEnv.
 */
package com.duowan.datacore.bizapi.setting;

import com.duowan.framework.utils.prefs.CommonPrefs;

import tv.yy.com.ylog.YLog;

public class EnvSettings extends BaseEnv {
    private static final String TAG = "Env";

    public static EnvSettings getSettingsInstance() {
        synchronized (EnvSettings.class) {
            // If BaseEnv.getInstance ran first, the shared field holds a plain BaseEnv, so it is
            // replaced here; after that, both getters return the same EnvSettings.
            if (instance != null && instance instanceof EnvSettings) {
                return (EnvSettings)instance;
            }
            synchronized (EnvSettings.class) {
                instance = new EnvSettings();
            }
            return (EnvSettings)instance;
        }
    }

    /**
     * A key that was never written reads as false.
     */
    public boolean isEnvTest(String envKey) {
        return CommonPrefs.getInstance().getBoolean(envKey, false);
    }

    public void setEnvTest(String envKey, boolean isEnvTest) {
        CommonPrefs.getInstance().putBoolean(envKey, isEnvTest);
        YLog.info(TAG, "[setEnvTest] envKey=" + envKey + ", isEnvTest=" + isEnvTest);
    }

}
