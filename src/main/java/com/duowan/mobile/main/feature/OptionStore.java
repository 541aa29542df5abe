/*
 * Key-value storage behind feature options: typed getters that return the given fallback for
 * missing keys, matching putters, and a debug flag.
 */
package com.duowan.mobile.main.feature;

/**
 * 配置项的存储。
 */
public interface OptionStore {

    int getInt(String key, int defaultValue);

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    boolean isDebug();
}
