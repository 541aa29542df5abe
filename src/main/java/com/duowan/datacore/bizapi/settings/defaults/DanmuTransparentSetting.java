/*
 * Stores the danmu transparency under DANMU_TRANS, accepts 1 to 3 and reads 1 while nothing is
 * stored.
 */
package com.duowan.datacore.bizapi.settings.defaults;

public class DanmuTransparentSetting extends AbstractSettingHelper {

    @Override
    protected String getLogTag() {
        return "DanmuTransparentSettingHelper";
    }

    @Override
    protected boolean isValidSetting(int setting) {
        // Any value outside 1 to 3 makes saveSetting throw.
        return setting > 0 && setting <= 3;
    }

    @Override
    protected String getSettingKey() {
        return "DANMU_TRANS";
    }

    @Override
    protected int getDefaultSetting() {
        return 1;
    }
}
