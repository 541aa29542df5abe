/*
 * Supplies network and device descriptors used as request parameters. The static methods query
 * NetworkUtils or Build on every call and map the results to small codes or keys. DeviceInfoCache
 * memoises per-device strings in instance fields. All lookups take the context from BasicConfig,
 * so that context must be set before any method here is called.
 */
package com.duowan.yytvmain.env;

import android.os.Build;
import android.text.TextUtils;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.AppSourceUtils;
import com.duowan.framework.utils.DeviceUtils;
import com.duowan.framework.utils.NetworkUtils;
import com.duowan.framework.utils.VersionUtils;

/**
 * Android网络与设备信息
 */
public class DeviceInfo {

    public static int getNetType() {
        int type = NetworkUtils.getNetworkType(BasicConfig.getInstance().getContext());
        // Only NET_WIFI maps to 2; every other value from getNetworkType maps to 1, e.g. mobile
        // data gives 1.
        return type == NetworkUtils.NET_WIFI ? 2 : 1;
    }

    public static int getIspType() {
        String isp = NetworkUtils.getIspName(BasicConfig.getInstance().getContext());
        // 4 is the fallback for any carrier name other than the three matched, e.g. "UNICOM" gives
        // 2 and an unmatched name gives 4. equals is called on isp, so getIspName must return
        // non-null.
        int ispType = 4;
        if (isp.equals("CMCC")) {
            ispType = 1;
        } else if (isp.equals("UNICOM")) {
            ispType = 2;
        } else if (isp.equals("CTL")) {
            ispType = 3;
        }
        return ispType;
    }

    public static String getIspKey() {
        String isp = NetworkUtils.getIspName(BasicConfig.getInstance().getContext());
        // Same three names as getIspType, mapped to string keys instead of numbers, with "nosp"
        // for anything else.
        String ispKey = "nosp";
        if (isp.equals("CMCC")) {
            ispKey = "chinamobile";
        } else if (isp.equals("UNICOM")) {
            ispKey = "chinaunicom";
        } else if (isp.equals("CTL")) {
            ispKey = "chinatelecom";
        }
        return ispKey;
    }

    public static String getModel() {
        return  Build.MODEL;
    }

    public static String getOperatorName() {
        return NetworkUtils.getOperatorName(BasicConfig.getInstance().getContext());
    }

    /**
     * Each getter fills its field on first use and returns the stored value afterwards. Because
     * the check is TextUtils.isEmpty, a source that returns null or an empty string is queried
     * again on every call instead of being cached.
     */
    public static class DeviceInfoCache {

        public String getOs() {
            if (TextUtils.isEmpty(os)) {
                os = "android";
            }
            return os;
        }

        private String os;

        public String getOsVersion() {
            if (TextUtils.isEmpty(osVersion)) {
                osVersion = Build.VERSION.RELEASE;
            }
            return osVersion;
        }

        private String osVersion;

        public String getYyVersion() {
            if (TextUtils.isEmpty(yyVersion)) {
                // Same lookup as getAppVersion, but stored in a separate field, so the two are
                // fetched independently.
                yyVersion = VersionUtils.getVersionInfo(BasicConfig.getInstance().getContext()).getVersionName();
            }
            return yyVersion;
        }

        private String yyVersion;

        public String getModel() {
            if (TextUtils.isEmpty(model)) {
                model = DeviceInfo.getModel();
            }
            return model;
        }

        private String model;

        public String getChannel() {
            if (TextUtils.isEmpty(channel)) {
                channel = AppSourceUtils.getChannel(BasicConfig.getInstance().getContext());
            }
            return channel;
        }

        private String channel;

        public String getImei() {
            if (TextUtils.isEmpty(imei)) {
                imei = DeviceUtils.getImei(BasicConfig.getInstance().getContext());
            }
            return imei;
        }

        private String imei;

        public String getAppVersion() {
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = VersionUtils.getVersionInfo(BasicConfig.getInstance().getContext()).getVersionName();
            }
            return appVersion;
        }

        private String appVersion;

        public String getMac() {
            if (TextUtils.isEmpty(mac)) {
                mac = NetworkUtils.getOperatorName(BasicConfig.getInstance().getContext());
            }
            return mac;
        }

        private String mac;
    }
}
