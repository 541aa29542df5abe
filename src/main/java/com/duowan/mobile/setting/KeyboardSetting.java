/*
 * Boolean option under "/Test/KeyBoard_Setting" that turns its flag into one of two
 * KeyboardFeatures classes.
 */
package com.duowan.mobile.setting;

import com.duowan.mobile.main.feature.OptionValue;
import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.base.BooleanOption;
import com.duowan.yytvmain.setting.VirtualKeySetting;
import com.duowan.yytvmain.config.KeyboardFeatures;

/**
 * 虚拟按键显示开关设置项
 */
public final class KeyboardSetting extends BooleanOption{

    @Override
    protected final OptionValue createValue(boolean flag) {
        return createKeyboardItem(flag);
    }

    protected final VirtualKeySetting createKeyboardItem(boolean flag) {
        // true gives KeyboardFeature and false gives KeyboardStubFeature; both are
        // VirtualKeySetting, the value class mapped to this option.
        return flag ? new KeyboardFeatures.KeyboardFeature() : new KeyboardFeatures.KeyboardStubFeature();
    }

    public KeyboardSetting(OptionStore optionStore, Class classe) {
        super(optionStore, "/Test/KeyBoard_Setting", false, classe, "是否显示虚拟按键", "Test", false);
    }
}
