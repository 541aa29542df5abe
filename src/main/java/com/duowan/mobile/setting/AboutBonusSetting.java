package com.duowan.mobile.setting;

import com.duowan.mobile.main.feature.OptionValue;
import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.base.BooleanOption;
import com.duowan.yytvmain.ui.live.setting.LiveSettingFragment;

/**
 * 彩蛋开关设置项
 */
public final class AboutBonusSetting extends BooleanOption {

    @Override
    protected final OptionValue createValue(boolean flag) {
        // The result must be an AboutBonusSetting value so it fits the value class registered for this
        // key.
        return createFragment(flag);
    }

    protected final com.duowan.yytvmain.setting.AboutBonusSetting createFragment(boolean flag) {
        return flag ? new LiveSettingFragment.LabOnItem() : new LiveSettingFragment.LabOffItem();
    }

    public AboutBonusSetting(OptionStore optionStore, Class classe) {
        // The key must match the one registered in FeatureMapSyringe$$tv.
        super(optionStore, "/Test/About_bonus", true, classe, "彩蛋", "Test", false);
    }
}
