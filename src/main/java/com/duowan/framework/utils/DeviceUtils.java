/*
 * Reads telephony and Android identifiers. A missing service, a null result, or any exception such
 * as a denied permission becomes an empty string.
 */
package com.duowan.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识。没有权限或取不到时返回空串。
 */
public class DeviceUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IMEI, 取不到时用 ANDROID_ID。
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        // getImei never returns null, so the length check alone decides. An empty IMEI falls
        // through to ANDROID_ID.
        if (imei.length() > 0) {
            return imei;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
