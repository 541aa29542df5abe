/*
 * Template for an int setting kept in CommonPrefs, where each subclass supplies the key, default,
 * allowed range and log tag. saveSetting checks the value, writes it and then calls
 * onSettingSaved, and getSetting reads the stored value or the default.
 */
package com.duowan.datacore.bizapi.settings.defaults;

import com.duowan.framework.utils.prefs.CommonPrefs;

import tv.yy.com.ylog.i;

public abstract class AbstractSettingHelper {

    public void saveSetting(int setting) {
        i.kx(getLogTag(), "saveSetting: setting:%d", setting);
        if (isValidSetting(setting)) {
            CommonPrefs.getInstance().putInt(getSettingKey(), setting);
            onSettingSaved(setting);
        } else {
            // Nothing is written and the hook does not run, so an out-of-range value is never
            // stored by this path.
            throw new IllegalArgumentException(getLogTag() + ", saveSetting setting params invalid, setting:" + setting);
        }
    }

    /**
     * Called only after a successful write; subclasses use it to push the value elsewhere.
     */
    protected void onSettingSaved(int setting) {}

    public int getSetting() {
        // getDefaultSetting runs on every call, even when a stored value exists, because it is an
        // argument.
        int setting = CommonPrefs.getInstance().getInt(getSettingKey(), getDefaultSetting());
        i.kx(getLogTag(), "getSetting: setting:%d", setting);
        return setting;
    }

    protected abstract String getLogTag();

    protected abstract boolean isValidSetting(int setting);

    protected abstract String getSettingKey();

    protected abstract int getDefaultSetting();
}
