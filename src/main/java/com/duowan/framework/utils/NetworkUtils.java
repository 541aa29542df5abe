/*
 * Answers network questions from Android services and java.net. Connection state and type come
 * from the active NetworkInfo, carrier codes and names from TelephonyManager, and IP and MAC
 * addresses from the network interfaces. Each method tolerates a null context or a missing service
 * and reports absence as false, NET_NONE or an empty string. The no-argument variants use
 * BasicConfig's application context.
 */
package com.duowan.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.duowan.framework.core.BasicConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态与运营商信息。
 */
public class NetworkUtils {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // isAvailable only says the network could be used. isNetworkConnected checks that a
        // connection is actually up, so the two can differ.
        return info != null && info.isAvailable();
    }

    /** 用应用的 Context 判断。 */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(BasicConfig.getInstance().getContext());
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * @return 1 wifi(有线网络也算), 2 2G, 3 3G, 4 4G 及以上, 0 无网络或未知
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        int type = info.getType();
        // Ethernet is reported as NET_WIFI, so callers cannot tell the two apart.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NET_WIFI;
        }
        // Other connected types, such as Bluetooth or VPN, fall to NET_NONE.
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return NET_NONE;
        }
        // For mobile subtypes, the listed 2G radios give 2; LTE, IWLAN and NR give 4; UNKNOWN
        // gives 0. Every other subtype, such as UMTS or HSPA, defaults to 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NET_NONE;
            default:
                return NET_3G;
        }
    }

    private static TelephonyManager getTelephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 按 SIM 卡的 MCC+MNC 归为 "CMCC" / "UNICOM" / "CTL", 其余返回运营商名称(可能为空串)。
     */
    public static String getIspName(Context context) {
        TelephonyManager tm = getTelephony(context);
        if (tm == null) {
            return "";
        }
        // getSimOperator returns the SIM's MCC+MNC. Codes outside the three lists fall through to
        // the SIM operator name, which may be empty when no SIM is present.
        String code = tm.getSimOperator();
        if (code != null) {
            if (code.equals("46000") || code.equals("46002") || code.equals("46004")
                    || code.equals("46007") || code.equals("46008")) {
                return "CMCC";
            }
            if (code.equals("46001") || code.equals("46006") || code.equals("46009")) {
                return "UNICOM";
            }
            if (code.equals("46003") || code.equals("46005") || code.equals("46011")) {
                return "CTL";
            }
        }
        String name = tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** 同 getIspName。 */
    public static String getOperator(Context context) {
        return getIspName(context);
    }

    /** 同 getIspName。 */
    public static String getServiceProvider(Context context) {
        return getIspName(context);
    }

    /** 当前注册网络的运营商名称。 */
    public static String getOperatorName(Context context) {
        TelephonyManager tm = getTelephony(context);
        // Unlike getIspName, this reads the registered network, so while roaming it can differ
        // from the SIM's operator.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** 当前注册网络的 MCC+MNC, 用应用的 Context。 */
    public static String getNetworkOperator() {
        // Reads through BasicConfig's context, so BasicConfig must already hold one.
        TelephonyManager tm = getTelephony(BasicConfig.getInstance().getContext());
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    /** 第一个非回环的 IPv4 地址, 没有时为空串。 */
    public static String getIpAddress() {
        try {
            // Returns the first match in the system's enumeration order, so with wifi and mobile
            // data both up, either address may come first. Any exception gives the empty string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 取不到时按无地址处理
        }
        return "";
    }

    /** 有线或无线网卡的 MAC 地址, 取不到时为空串。 */
    public static String getMacAddress(Context context) {
        // eth0 is tried before wlan0, so a wired MAC wins. Each byte prints as two lowercase hex
        // digits joined by colons: bytes 0a 1b give 0a:1b.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface nif = NetworkInterface.getByName(name);
                byte[] mac = nif == null ? null : nif.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            } catch (Exception e) {
                // 换下一个网卡
            }
        }
        if (context != null) {
            // WifiManager is fetched from the application context, as Android expects for this
            // service.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        }
        return "";
    }

    /**
     * wifi 信号分 4 档, 返回 -1 到 2。
     */
    public static int getSignalLevel(int rssi) {
        // calculateSignalLevel with 4 levels returns 0 to 3. Subtracting 1 shifts that to -1 for
        // the weakest signal and 2 for the strongest.
        return WifiManager.calculateSignalLevel(rssi, 4) - 1;
    }
}
