/*
 * Registers six test settings by filling two maps: one from setting key to value class, and one
 * from value class to the option class whose createValue produces it. A lookup goes from a key
 * such as "/Test/Logcat_setting" to the value class and then to the BooleanOption subclass that
 * builds instances of it. Because put replaces earlier entries, a repeated key or value class
 * would keep only the last registration.
 */
package com.duowan.mobile.setting;

import com.duowan.mobile.main.feature.FeatureMapSyringe;
import com.duowan.mobile.main.feature.OptionValue;
import com.duowan.mobile.main.feature.base.Option;
import com.duowan.yytvmain.setting.FastJoinEntranceSetting;
import com.duowan.yytvmain.setting.VirtualKeySetting;

import java.util.Map;

/**
 * 注入setting key与设置项的映射
 */
public final class FeatureMapSyringe$$tv implements FeatureMapSyringe {
    /**
     * @param featureValueMap setting key到设置值类型
     * @param featureMap      设置值类型到设置项
     */
    @Override
    public final void injectFeatureInto(Map<String, Class<? extends OptionValue>> featureValueMap, Map<Class<? extends OptionValue>, Class<? extends Option>> featureMap) {
        //Logcat日志设置
        featureValueMap.put("/Test/Logcat_setting", com.duowan.yytvmain.setting.LogcatSetting.class);
        // Two classes are named LogcatSetting: the fully qualified one is the value type, and the
        // one in this package is the option.
        featureMap.put(com.duowan.yytvmain.setting.LogcatSetting.class, LogcatSetting.class);

        //快速进入频道入口
        featureValueMap.put("/Test/Fast_Join_Channel_EntranceSetting", FastJoinEntranceSetting.class);
        featureMap.put(FastJoinEntranceSetting.class, FastJoinChannelSetting.class);

        //YYP正式环境
        featureValueMap.put("/Test/YYP_EvnSetting", com.duowan.yytvmain.setting.YypEnvSetting.class);
        featureMap.put(com.duowan.yytvmain.setting.YypEnvSetting.class, YypEnvSetting.class);

        //关于彩蛋
        featureValueMap.put("/Test/About_bonus", com.duowan.yytvmain.setting.AboutBonusSetting.class);
        featureMap.put(com.duowan.yytvmain.setting.AboutBonusSetting.class, AboutBonusSetting.class);

        //Http正式环境
        featureValueMap.put("/Test/Http_EvnSetting", com.duowan.yytvmain.setting.HttpEnvSetting.class);
        featureMap.put(com.duowan.yytvmain.setting.HttpEnvSetting.class, HttpEnvSetting.class);

        //是否显示虚拟按键
        featureValueMap.put("/Test/KeyBoard_Setting", VirtualKeySetting.class);
        // Here the names differ: the key "/Test/KeyBoard_Setting" leads through VirtualKeySetting
        // to KeyboardSetting.
        featureMap.put(VirtualKeySetting.class, KeyboardSetting.class);

    }

}
