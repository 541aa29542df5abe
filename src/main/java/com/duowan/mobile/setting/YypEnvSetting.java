package com.duowan.mobile.setting;

import com.duowan.mobile.main.feature.OptionValue;
import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.base.BooleanOption;
import com.duowan.yytvmain.config.ServerConfig;

/**
 * YYP正式环境开关设置项
 */
public final class YypEnvSetting extends BooleanOption{

    @Override
    protected final OptionValue createValue(boolean flag) {
        // The result must be a yytvmain YypEnvSetting so it fits the value class registered for this key.
        return createEnvItem(flag);
    }

    protected final com.duowan.yytvmain.setting.YypEnvSetting createEnvItem(boolean flag) {
        return flag ? new ServerConfig.TestServerEnv() : new ServerConfig.ProdServerEnv();
    }

    public YypEnvSetting(OptionStore optionStore, Class classe) {
        // The key must match the one registered in FeatureMapSyringe$$tv.
        super(optionStore, "/Test/YYP_EvnSetting", true, classe, "YYP正式环境", "Test", false);
    }
}
