/*
 * Serves the "device" module of the JS bridge. callApi picks one of twelve ModuleLoader handlers
 * by API name, and an unknown name gets a CallResult with code -1 serialized to JSON. Each handler
 * computes a value about the app, the OS, the device, the network or the carrier on every call,
 * with nothing cached. It passes the value to the ModuleCallback when there is one and returns the
 * same value as a JSON string. getNetworkStatus, getCarrierCode and getCarrierName turn
 * NetworkUtils results into the numbers and names the page receives.
 */
package com.duowan.datacore.bizapi.webviewbiz.module;

import android.content.Context;
import android.os.Build;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.module.CallResult;
import com.duowan.framework.module.api.ApiModule;
import com.duowan.framework.utils.DeviceUtils;
import com.duowan.framework.utils.NetworkUtils;
import com.duowan.framework.utils.VersionUtils;
import com.duowan.framework.utils.json.JsonUtils;

import tv.yy.com.ylog.YLog;

public class DeviceModule implements ApiModule {


    private final static String TAG = "DeviceModule";

    public final static String MODULE_NAME = "device";  //模块名

    /**
     * Always returns null. The handlers ignore their Context argument and read the app context
     * from BasicConfig instead.
     */
    private Context getContext() {
        return null;
    }


    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public String callApi(String apiName, String context, ModuleCallback callback) {
        if ("appVersion".equals(apiName)) {
            return appVersionHandler.invokeWithContext(context, callback, getContext());
        } else if ("appBuild".equals(apiName)) {
            return appBuildHandler.invokeWithContext(context, callback, getContext());
        } else if ("systemName".equals(apiName)) {
            return systemNameHandler.invokeWithContext(context, callback, getContext());
        } else if ("systemVersion".equals(apiName)) {
            return systemVersionHandler.invokeWithContext(context, callback, getContext());
        } else if ("deviceName".equals(apiName)) {
            return deviceNameHandler.invokeWithContext(context, callback, getContext());
        } else if ("isMobileYY".equals(apiName)) {
            return mobileYyHandler.invokeWithContext(context, callback, getContext());
        } else if ("networkStatus".equals(apiName)) {
            return networkStatusHandler.invokeWithContext(context, callback, getContext());
        } else if ("carrier".equals(apiName)) {
            return carrierHandler.invokeWithContext(context, callback, getContext());
        } else if ("carrierName".equals(apiName)) {
            return carrierNameHandler.invokeWithContext(context, callback, getContext());
        } else if ("imei".equals(apiName)) {
            return imeiHandler.invokeWithContext(context, callback, getContext());
        } else if ("imsi".equals(apiName)) {
            return imsiHandler.invokeWithContext(context, callback, getContext());
        } else if ("deviceMac".equals(apiName)) {
            return deviceMacHandler.invokeWithContext(context, callback, getContext());
        } else {
            // Unlike the data module, an unknown API name here gets an error result with code -1
            // instead of an empty string.
            return JsonUtils.toJson(new CallResult(-1));
        }
    }

    private ModuleLoader appVersionHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "appVersion";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            // There is no try/catch here, so any exception thrown while reading the version goes
            // straight up to the caller of callApi.
            String version = VersionUtils.getVersionInfo(BasicConfig.getInstance().getContext()).getVersionName();
            // The callback receives the JSON wrapped in single quotes, and the method returns the
            // bare JSON.
            if (callback != null)
                callback.onResult("'" + JsonUtils.toJson(version) + "'");
            return JsonUtils.toJson(version);
        }
    };

    private ModuleLoader appBuildHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "appBuild";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            // This reads the same version name as appVersion, so both APIs give the page the same
            // value.
            String version = VersionUtils.getVersionInfo(BasicConfig.getInstance().getContext()).getVersionName();
            if (callback != null)
                callback.onResult("'" + JsonUtils.toJson(version) + "'");
            return JsonUtils.toJson(version);
        }
    };

    private ModuleLoader systemNameHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "systemName";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            if (callback != null)
                callback.onResult("'" + JsonUtils.toJson("Android") + "'");
            return JsonUtils.toJson("Android");
        }
    };

    private ModuleLoader systemVersionHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "systemVersion";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            if (callback != null)
                callback.onResult("'" + JsonUtils.toJson(android.os.Build.VERSION.RELEASE) + "'");
            return JsonUtils.toJson(android.os.Build.VERSION.RELEASE);
        }
    };

    private ModuleLoader deviceNameHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "deviceName";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            // Build.DEVICE is the device's code name as reported by the OS build, not a name the
            // user has chosen.
            YLog.info(TAG, "shobal name=" + Build.DEVICE);
            if (callback != null)
                callback.onResult("'" + JsonUtils.toJson(android.os.Build.DEVICE) + "'");
            return JsonUtils.toJson(android.os.Build.DEVICE);
        }
    };

    private ModuleLoader mobileYyHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "isMobileYY";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            // The value is always the string "true" encoded as JSON, not a JSON boolean.
            if (callback != null)
                callback.onResult("'" + JsonUtils.toJson("true") + "'");
            return JsonUtils.toJson("true");
        }
    };

    private ModuleLoader networkStatusHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "networkStatus";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            // The status int is turned into a string before JSON encoding, so Wi-Fi reaches the
            // page as "2" rather than the number 2. getNetworkStatus runs twice, so the callback
            // and the return value can differ if the network changes between the two calls.
            if (callback != null)
                callback.onResult("'" + JsonUtils.toJson(getNetworkStatus() + "") + "'");
            return JsonUtils.toJson(getNetworkStatus() + "");
        }
    };

    private ModuleLoader carrierHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "carrier";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            // The carrier code goes out as a string, for example "1" for CMCC, or "65535" when the
            // operator isn't recognised.
            if (callback != null)
                callback.onResult("'" + JsonUtils.toJson(getCarrierCode() + "") + "'");
            return JsonUtils.toJson(getCarrierCode() + "");
        }
    };

    private ModuleLoader carrierNameHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "carrierName";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            if (callback != null)
                callback.onResult("'" + JsonUtils.toJson(getCarrierName()) + "'");
            return JsonUtils.toJson(getCarrierName());
        }
    };

    private ModuleLoader imeiHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "imei";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            // Unlike the other handlers, the IMEI JSON goes to the callback without surrounding
            // single quotes. The IMEI is read separately for the callback and for the return
            // value.
            if (callback != null)
                callback.onResult(JsonUtils.toJson(DeviceUtils.getImei(BasicConfig.getInstance().getContext())));
            return JsonUtils.toJson(DeviceUtils.getImei(BasicConfig.getInstance().getContext()));
        }
    };

    private ModuleLoader imsiHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "imsi";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            // The IMSI is read twice, once for the callback and once for the return value.
            if (callback != null)
                callback.onResult("'" + JsonUtils.toJson(DeviceUtils.getImsi(BasicConfig.getInstance().getContext())) + "'");
            return JsonUtils.toJson(DeviceUtils.getImsi(BasicConfig.getInstance().getContext()));
        }
    };

    private ModuleLoader deviceMacHandler = new ModuleLoader() {
        @Override
        public String getName() {
            return "deviceMac";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context c) {
            // The MAC address is read once, so the callback and the return value always agree.
            String macAddress = NetworkUtils.getMacAddress(BasicConfig.getInstance().getContext());
            if (callback != null)
                callback.onResult("'" + JsonUtils.toJson(macAddress) + "'");
            return JsonUtils.toJson(macAddress);
        }
    };

    // maps the network type to the status code reported to the page
    private int getNetworkStatus() {
        // Wi-Fi gives 2; 2G, 3G and 4G all give 1; any other type NetworkUtils reports gives 0.
        int type = NetworkUtils.getNetworkType(BasicConfig.getInstance().getContext());
        switch (type) {
            case NetworkUtils.NET_WIFI:
                return 2;
            case NetworkUtils.NET_2G:
            case NetworkUtils.NET_3G:
            case NetworkUtils.NET_4G:
                return 1;
            default:
                return 0;
        }
    }

    // 65535 未知 1 移动 2 联通  3 电信
    private int getCarrierCode() {
        // The operator string must match exactly, including case. For example, "CMCC" gives 1, but
        // "cmcc" or an empty string gives 65535.
        String carrier = NetworkUtils.getOperator(BasicConfig.getInstance().getContext());
        if (carrier.equals("CMCC"))
            return 1;
        else if (carrier.equals("UNICOM"))
            return 2;
        else if (carrier.equals("CTL"))
            return 3;
        else
            return 65535;
    }

    // 未知 中国移动 中国联通  中国电信
    private String getCarrierName() {
        // This uses the same exact-match operator check as getCarrierCode, so the code and the
        // name always refer to the same carrier for the same operator string.
        String carrier = NetworkUtils.getOperator(BasicConfig.getInstance().getContext());
        if (carrier.equals("CMCC"))
            return "中国移动";
        else if (carrier.equals("UNICOM"))
            return "中国联通";
        else if (carrier.equals("CTL"))
            return "中国电信";
        else
            return "未知";
    }

    /**
     * There is nothing to free, because the handlers keep no state between calls.
     */
    @Override
    public void release() {
    }
}
