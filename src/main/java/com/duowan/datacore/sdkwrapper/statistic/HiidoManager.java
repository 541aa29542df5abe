/*
 * Holds static state shared by the whole process. initHiido stores the application context and
 * starts the statistics SDK. The id getters then read the device lazily, caching each value on
 * first success or failure. Every getter is synchronized on the class and returns "" while no
 * context is set. getHdid depends on getDeviceId and getMac, so all three end up cached together.
 */
package com.duowan.datacore.sdkwrapper.statistic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.duowan.framework.utils.AppSourceUtils;
import com.yy.hiidostatis.api.HiidoSDK;

import java.net.NetworkInterface;
import java.security.MessageDigest;

import tv.yy.com.ylog.YLog;

/**
 * Starts the statistics SDK and gives the device identifiers every report carries. The ids are
 * read from the device once, on first use.
 */
public class HiidoManager {

    private static final String TAG = "HiidoManager";

    private static final String HIIDO_APP_KEY = "your-hiido-app-key";

    /** The placeholder Android returns when an app may not read the real MAC address. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * Null until initHiido runs. While it is null the getters cache nothing, so a call made after
     * initHiido still reads the device.
     */
    private static Context context;
    private static String deviceId;
    private static String mac;
    private static String hdid;

    public static void initHiido(Context ctx) {
        // The application context is kept rather than the one passed in, so no activity is held.
        // The passed context is used only if the application context is null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            YLog.error(TAG, "initHiido no package info " + e);
        }
        HiidoSDK.instance().appStartLaunchWithAppKey(context, HIIDO_APP_KEY, AppSourceUtils.getAppSource(context), version);
        // Calling the three getters here reads and caches every id at start-up.
        YLog.info(TAG, "initHiido deviceId:" + getDeviceId() + " mac:" + getMac() + " hdid:" + getHdid());
    }

    public static String getHiidoAppKey() {
        return HIIDO_APP_KEY;
    }

    /**
     * The IMEI when the app may read it, otherwise the Android id; "" before initHiido.
     */
    public static synchronized String getDeviceId() {
        if (deviceId == null && context != null) {
            String id = null;
            try {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephony != null) {
                    // Reading the IMEI can throw without the phone permission. The Throwable catch
                    // turns that into the Android-id fallback.
                    id = telephony.getDeviceId();
                }
            } catch (Throwable e) {
                YLog.info(TAG, "getDeviceId no imei: " + e);
            }
            if (id == null || id.isEmpty()) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // An id that could not be read is cached as "", so the lookup is never retried in this
            // process.
            deviceId = id == null ? "" : id;
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * The Wi-Fi MAC address, or that of the wlan0/eth0 interface when Android hides it; "" if none.
     */
    public static synchronized String getMac() {
        if (mac == null && context != null) {
            String address = null;
            try {
                // getApplicationContext is used for the Wi-Fi service, whatever context was
                // stored.
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
                if (info != null) {
                    address = info.getMacAddress();
                }
            } catch (Throwable e) {
                YLog.info(TAG, "getMac no wifi mac: " + e);
            }
            // A null address, or the placeholder Android reports when the MAC is hidden, sends the
            // lookup to the wlan0 interface.
            if (address == null || HIDDEN_MAC.equals(address)) {
                address = interfaceMac("wlan0");
            }
            // eth0 is tried only when wlan0 gave nothing.
            if (address == null) {
                address = interfaceMac("eth0");
            }
            // Cached like the device id, so "" from a failed lookup stays for the process.
            mac = address == null ? "" : address;
        }
        return mac == null ? "" : mac;
    }

    /**
     * The statistics device id: MD5 of the device id, MAC address and model.
     */
    public static synchronized String getHdid() {
        if (hdid == null && context != null) {
            // Hashed even when both ids are "", giving the MD5 of "||" plus the model name rather
            // than an empty string.
            hdid = md5(getDeviceId() + "|" + getMac() + "|" + Build.MODEL);
        }
        return hdid == null ? "" : hdid;
    }

    private static String interfaceMac(String name) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(name);
            byte[] bytes = networkInterface != null ? networkInterface.getHardwareAddress() : null;
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Each byte becomes two lowercase hex digits, joined by colons. Bytes 0x0a and
                // 0xff give "0a:ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable e) {
            // Any failure returns null, so the caller moves on to the next source.
            return null;
        }
    }

    private static String md5(String text) {
        try {
            // Yields 32 lowercase hex characters for the 16-byte MD5 digest.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            YLog.error(TAG, "md5 " + e);
            // The "" returned here is non-null, so getHdid caches it and does not retry.
            return "";
        }
    }
}
