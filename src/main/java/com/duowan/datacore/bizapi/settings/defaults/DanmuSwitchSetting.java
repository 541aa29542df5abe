/*
 * Stores the danmu switch value under DANMU_SWITCH, accepts 1 or 2 and reads 1 while nothing is
 * stored.
 */
package com.duowan.datacore.bizapi.settings.defaults;

public class DanmuSwitchSetting extends AbstractSettingHelper {

    @Override
    protected String getLogTag() {
        return "DanmuSwitchSettingHelper";
    }

    @Override
    protected boolean isValidSetting(int setting) {
        // Any value other than 1 or 2, such as 0, makes saveSetting throw.
        return setting > 0 && setting <= 2;
    }

    @Override
    protected String getSettingKey() {
        return "DANMU_SWITCH";
    }

    @Override
    protected int getDefaultSetting() {
        return 1;
    }
}
