/*
 * Boolean option stored under "/Test/Http_EvnSetting" that chooses between two NetServices server
 * configs. createValue hands off to createEnvItem, whose return type ties both choices to the
 * value class registered for that key.
 */
package com.duowan.mobile.setting;

import com.duowan.mobile.main.feature.OptionValue;
import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.base.BooleanOption;
import com.duowan.yytvmain.env.NetServices;

/**
 * Http正式环境开关设置项
 */
public final class HttpEnvSetting extends BooleanOption {

    @Override
    protected final OptionValue createValue(boolean flag) {
        // true yields ReleaseServerConfig and false yields TestServerConfig, both of type
        // yytvmain HttpEnvSetting.
        return createEnvItem(flag);
    }

    protected final com.duowan.yytvmain.setting.HttpEnvSetting createEnvItem(boolean flag) {
        return flag ? new NetServices.ReleaseServerConfig() : new NetServices.TestServerConfig();
    }

    /**
     * This key must match the one used in the feature map registration.
     */
    public HttpEnvSetting(OptionStore optionStore, Class classe) {
        super(optionStore, "/Test/Http_EvnSetting", true, classe, "Http正式环境", "Test", false);
    }
}
