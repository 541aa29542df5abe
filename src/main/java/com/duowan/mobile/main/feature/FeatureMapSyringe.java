package com.duowan.mobile.main.feature;

import com.duowan.mobile.main.feature.base.Option;

import java.util.Map;

/**
 * 按 flavor 生成的映射注入器(FeatureMapSyringe$$flavor)。
 */
public interface FeatureMapSyringe {

    /**
     * @param featureValueMap setting key 到设置值类型
     * @param featureMap      设置值类型到设置项
     */
    void injectFeatureInto(Map<String, Class<? extends OptionValue>> featureValueMap,
                           Map<Class<? extends OptionValue>, Class<? extends Option>> featureMap);
}
