/*
 * Static entry point for feature switches. init installs the store and registry. setFlavor loads a
 * generated syringe class by name and adds its mappings. getFeature and setBooleanValue then
 * resolve the option class for a value class, build that option once and cache it. Both init and
 * setFlavor clear the cache, so options built from an earlier registry are rebuilt. Calls must
 * come in that order; before init every lookup fails.
 */
package com.duowan.mobile.main.feature;

import com.duowan.mobile.main.feature.base.BooleanOption;
import com.duowan.mobile.main.feature.base.Option;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能开关入口: 按设置值类型找到设置项, 读写其当前取值。
 */
public final class FeatureManager {

    /**
     * The flavor is appended directly, so flavor "tv" loads the class FeatureMapSyringe$$tv.
     */
    private static final String SYRINGE_PREFIX = "com.duowan.mobile.setting.FeatureMapSyringe$$";

    private static OptionStore optionStore;

    private static DefaultFeatureRegistry featureRegistry;

    private static final Map<Class<? extends OptionValue>, Option> options = new HashMap<>();

    private FeatureManager() {
    }

    public static synchronized void init(OptionStore store, DefaultFeatureRegistry registry) {
        optionStore = store;
        featureRegistry = registry;
        options.clear();
    }

    /**
     * 加载该 flavor 生成的 FeatureMapSyringe$$flavor, 把它的映射注入注册表。
     */
    public static synchronized void setFlavor(String flavor) {
        try {
            Class<?> clazz = Class.forName(SYRINGE_PREFIX + flavor);
            // newInstance needs an accessible no-arg constructor. Any failure, including a missing
            // class or calling this before init (null registry), is rethrown as
            // IllegalArgumentException.
            featureRegistry.register((FeatureMapSyringe) clazz.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException("no feature map for flavor " + flavor, e);
        }
        // Cached options are dropped so later lookups see the new mappings.
        options.clear();
    }

    public static <T extends OptionValue> T getFeature(Class<T> valueClass) {
        // cast throws ClassCastException if the option's current value is not an instance of
        // valueClass.
        return valueClass.cast(getOption(valueClass).getCurrentValue());
    }

    /** 同 getFeature。 */
    public static <T extends OptionValue> T get(Class<T> valueClass) {
        return getFeature(valueClass);
    }

    public static void setBooleanValue(Class<? extends OptionValue> valueClass, boolean value) {
        Option option = getOption(valueClass);
        // Only BooleanOption instances can be set; any other option type is refused before
        // setBoolean is reached.
        if (!(option instanceof BooleanOption)) {
            throw new IllegalArgumentException(valueClass.getName() + " is not a boolean feature");
        }
        ((BooleanOption) option).setBoolean(value);
    }

    /** 同 setBooleanValue。 */
    public static void setEnabled(Class<? extends OptionValue> valueClass, boolean enabled) {
        setBooleanValue(valueClass, enabled);
    }

    /**
     * 每个设置值类型的设置项只创建一次, 构造参数为 (OptionStore, 设置值类型)。
     */
    private static synchronized Option getOption(Class<? extends OptionValue> valueClass) {
        // Synchronized on the class like init and setFlavor, so creating an option and caching it
        // cannot interleave with a reset or a second creation.
        Option option = options.get(valueClass);
        if (option == null) {
            Class<? extends Option> optionClass = featureRegistry == null ? null : featureRegistry.getOptionClass(valueClass);
            if (optionClass == null) {
                // Reached both for a value class no syringe mapped and when init has not yet
                // supplied a registry.
                throw new IllegalArgumentException("feature not registered: " + valueClass.getName());
            }
            try {
                // getConstructor finds only public constructors, so every option class needs a
                // public (OptionStore, Class) constructor; the store is the one init supplied.
                option = optionClass.getConstructor(OptionStore.class, Class.class).newInstance(optionStore, valueClass);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + optionClass.getName(), e);
            }
            options.put(valueClass, option);
        }
        return option;
    }
}
