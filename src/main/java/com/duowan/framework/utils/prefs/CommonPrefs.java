/*
 * Provides one process-wide CommonPrefs over the private "CommonPref" preferences file, created
 * lazily with double-checked locking. putString also reports values longer than 300 characters to
 * an optional listener after storing them.
 */
package com.duowan.framework.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.duowan.framework.core.BasicConfig;

/**
 * 通用存储配置
 */
public class CommonPrefs extends BasePrefs {
    public static final String COMMON_PREF_NAME = "CommonPref";
    private static final int LARGE_VALUE_THRESHOLD = 300;
    private static volatile CommonPrefs instance;
    private LargeValueListener listener;

    private CommonPrefs(SharedPreferences preferences) {
        super(preferences);
    }

    public static CommonPrefs getInstance() {
        if (instance == null) {
            synchronized (CommonPrefs.class) {
                if (instance == null) {
                    // BasicConfig's context must be set before the first call.
                    instance = new CommonPrefs(BasicConfig.getInstance().getContext().getSharedPreferences(COMMON_PREF_NAME, Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

    public void setLargeValueListener(LargeValueListener listener) {
        this.listener = listener;
    }

    @Override
    public void putString(String key, String value) {
        super.putString(key, value);
        if (listener != null) {
            // Only putString reports: putInt, putObject and the other typed puts call putValue
            // directly and are never checked. A 300-character value is not reported, but a
            // 301-character one is.
            if (value == null) return;
            if (value.length() > LARGE_VALUE_THRESHOLD) {
                listener.onLargeValue(key, value, COMMON_PREF_NAME);
            }
        }

    }
}
