/*
 * Holds two maps filled by FeatureMapSyringe instances: setting key to value class, and value
 * class to option class. FeatureManager asks it which option class serves a value class.
 */
package com.duowan.mobile.main.feature;

import com.duowan.mobile.main.feature.base.Option;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存 setting key、设置值类型与设置项三者的映射。
 */
public class DefaultFeatureRegistry {

    private final Map<String, Class<? extends OptionValue>> featureValueMap = new HashMap<>();

    private final Map<Class<? extends OptionValue>, Class<? extends Option>> featureMap = new HashMap<>();

    public void register(FeatureMapSyringe syringe) {
        // The maps themselves are handed to the syringe, which fills them directly rather than
        // returning new ones.
        syringe.injectFeatureInto(featureValueMap, featureMap);
    }

    public Class<? extends Option> getOptionClass(Class<? extends OptionValue> valueClass) {
        // Returns null for a value class no syringe registered; FeatureManager turns that into an
        // exception.
        return featureMap.get(valueClass);
    }
}
