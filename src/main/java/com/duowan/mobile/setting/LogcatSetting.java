/*
 * Boolean option under "/Test/Logcat_setting" whose value picks one of two AppBootstrap log
 * printer providers. createValue hands off to createLogcatItem, which returns the value type
 * registered for this key.
 */
package com.duowan.mobile.setting;

import com.duowan.mobile.main.feature.OptionValue;
import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.base.BooleanOption;
import com.duowan.yytvmain.AppBootstrap;

/**
 * 构建包输出logcat开关设置项
 */
public final class LogcatSetting extends BooleanOption{

    @Override
    protected final OptionValue createValue(boolean flag) {
        // true yields LogPrinterProvider and false yields NoLogPrinterProvider, both of type
        // yytvmain LogcatSetting.
        return createLogcatItem(flag);
    }

    protected final com.duowan.yytvmain.setting.LogcatSetting createLogcatItem(boolean flag) {
        return flag ? new AppBootstrap.LogPrinterProvider() : new AppBootstrap.NoLogPrinterProvider();
    }

    /**
     * The key here must equal the one in the feature map registration, or lookups by key will not
     * reach this option.
     */
    public LogcatSetting(OptionStore optionStore, Class classe) {
        super(optionStore, "/Test/Logcat_setting", false, classe, "构建包输出logcat", "Test", false);
    }
}
