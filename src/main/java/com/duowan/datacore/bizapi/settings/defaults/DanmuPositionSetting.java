/*
 * Stores the danmu position under DANMU_POS, accepts 1 to 3 and reads 1 while nothing is stored.
 */
package com.duowan.datacore.bizapi.settings.defaults;

public class DanmuPositionSetting extends AbstractSettingHelper {

    @Override
    protected String getLogTag() {
        return "DanmuPositionSettingHelper";
    }

    @Override
    protected boolean isValidSetting(int setting) {
        // For example, 0 or 4 makes saveSetting throw IllegalArgumentException.
        return setting > 0 && setting <= 3;
    }

    @Override
    protected String getSettingKey() {
        return "DANMU_POS";
    }

    @Override
    protected int getDefaultSetting() {
        return 1;
    }
}
