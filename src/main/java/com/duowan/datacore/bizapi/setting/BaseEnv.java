/*
 * Keeps one lazily created environment-settings object in a static field that EnvSettings also
 * uses, and declares the test and product environment kinds.
 */
package com.duowan.datacore.bizapi.setting;

public class BaseEnv implements SettingKeys {
    protected static BaseEnv instance = null;
    public static BaseEnv getInstance() {
        synchronized (BaseEnv.class) {
            if (instance == null) {
                synchronized (BaseEnv.class) {
                    instance = new BaseEnv();
                }
            }
            return instance;
        }
    }

    public enum EnvType {
        TEST,
        PRODUCT
    }
}
