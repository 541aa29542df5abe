package com.duowan.mobile.setting;

import com.duowan.mobile.main.annotation.BooleanSetting;
import com.duowan.mobile.main.feature.FeatureMapSyringe;
import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.OptionValue;
import com.duowan.mobile.main.feature.base.BooleanOption;
import com.duowan.mobile.main.feature.base.Option;

import java.util.Map;

/**
 * Key map of a "test" flavor with one switch built like the app's six (FeatureMapSyringe$$tv
 * waits for the ui classes its options create): value type, two implementations, option class.
 */
public final class FeatureMapSyringe$$test implements FeatureMapSyringe {

    public static final String KEY = "/Test/Test_Switch";

    @BooleanSetting(defaultValue = true, title = "test", path = KEY)
    public abstract static class TestSwitch implements OptionValue {
        public abstract String host();
    }

    public static final class On extends TestSwitch {
        @Override
        public String host() {
            return "release.example";
        }
    }

    public static final class Off extends TestSwitch {
        @Override
        public String host() {
            return "test.example";
        }
    }

    public static final class TestSwitchSetting extends BooleanOption {
        public TestSwitchSetting(OptionStore store, Class clazz) {
            super(store, KEY, true, clazz, "test", "Test", false);
        }

        @Override
        protected OptionValue createValue(boolean flag) {
            return flag ? new On() : new Off();
        }
    }

    @Override
    public void injectFeatureInto(Map<String, Class<? extends OptionValue>> featureValueMap,
                                  Map<Class<? extends OptionValue>, Class<? extends Option>> featureMap) {
        featureValueMap.put(KEY, TestSwitch.class);
        featureMap.put(TestSwitch.class, TestSwitchSetting.class);
    }
}
