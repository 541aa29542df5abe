/*
 * Declares the shared preference key constant inherited by BaseEnv and its subclasses.
 */
package com.duowan.datacore.bizapi.setting;

public interface SettingKeys {
    String COMMON_SETTING = "common_setting";
}
