/*
 * Formats dates with patterns in the default locale, and keeps one install-wide GUID in the
 * CommonPref preferences.
 */
package com.duowan.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 日期格式化。
 */
public class DateUtils {

    private static final String PREF_NAME = "CommonPref";

    private static final String KEY_GUID = "guid";

    public static DateFormat getDateFormat(String pattern) {
        // A new instance per call, because SimpleDateFormat holds mutable state and must not be
        // shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** 今天的日期, 形如 2024-01-31。 */
    public static String getCurrentDate() {
        return getDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 本机安装的唯一标识: 第一次调用时生成, 之后从偏好设置读出同一个值。
     */
    public static synchronized String getGuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String guid = prefs.getString(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_GUID, guid).apply();
        }
        return guid;
    }
}
