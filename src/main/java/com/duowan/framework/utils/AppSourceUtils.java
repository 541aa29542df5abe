/*
 * Resolves the install channel once and caches it in a static field. Every alias reaches
 * getAppSource, so all callers see the same value for the life of the process.
 */
package com.duowan.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 安装包的发布渠道(来源)。取 manifest 里 application 的 meta-data "channel", 没有时为 "official"。
 */
public class AppSourceUtils {

    private static final String META_CHANNEL = "channel";

    private static final String DEFAULT_SOURCE = "official";

    private static String source;

    public static String getAppSource(Context context) {
        // The first call decides for the process. A null context or missing meta-data caches the
        // default, and later calls never look again.
        if (source == null) {
            String value = null;
            if (context != null) {
                try {
                    ApplicationInfo info = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle meta = info.metaData;
                    Object channel = meta == null ? null : meta.get(META_CHANNEL);
                    // String.valueOf is needed because the manifest parser stores numeric
                    // meta-data as Integer; a channel of 123 arrives as an Integer, not a String.
                    value = channel == null ? null : String.valueOf(channel);
                } catch (PackageManager.NameNotFoundException e) {
                    value = null;
                }
            }
            // An empty channel value also falls back to the default.
            source = (value == null || value.length() == 0) ? DEFAULT_SOURCE : value;
        }
        return source;
    }

    /** 同 getAppSource。 */
    public static String getSource(Context context) {
        return getAppSource(context);
    }

    /** 同 getAppSource。 */
    public static String getChannelSource(Context context) {
        return getAppSource(context);
    }

    /** 同 getAppSource。 */
    public static String getChannel(Context context) {
        return getAppSource(context);
    }
}
