/*
 * Serves the "data" module of the JS bridge. callApi maps an API name to one of five ModuleLoader
 * handlers, and three of them return app facts (IMEI, version name, channel source) as JSON
 * strings. Those value handlers also push the same JSON, wrapped in single quotes, to the
 * ModuleCallback when one is given. addClientEventListener stores the page's callback in the
 * WebMessageBridge under an eventId taken from the context JSON, so that later client events can
 * reach the page. Because getContext returns null, the handlers get the Android context from
 * BasicConfig instead.
 */
package com.duowan.datacore.bizapi.webviewbiz.module;

import android.content.Context;

import com.duowan.datacore.bizapi.webviewbiz.callback.WebMessageBridge;
import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.module.CallResult;
import com.duowan.framework.module.api.ApiModule;
import com.duowan.framework.utils.AppSourceUtils;
import com.duowan.framework.utils.DeviceUtils;
import com.duowan.framework.utils.StringUtils;
import com.duowan.framework.utils.VersionUtils;
import com.duowan.framework.utils.json.JsonUtils;

import org.json.JSONObject;

import tv.yy.com.ylog.YLog;

public class DataModule implements ApiModule {

    private final static String TAG = "DataModule";

    public final static String MODULE_NAME = "data";  //模块名

    /**
     * This is the bridge that keeps page callbacks keyed by event id. If it is null,
     * addClientEventListener registers nothing.
     */
    private WebMessageBridge callback;

    public DataModule(WebMessageBridge callback) {
        this.callback = callback;
        YLog.debug(TAG, "init dataModule with IDataCallback");
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    private Context getContext() {
        return null;
    }

    @Override
    public String callApi(String apiName, String context, ModuleCallback callback) {
        // Unknown API names fall through and return the empty string rather than an error result.
        String result = "";
        if ("getImei".equals(apiName)) {
            result = imeiInvoker.invokeWithContext(context, callback, getContext());
        } else if ("getYYVersion".equals(apiName)) {
            result = versionInvoker.invokeWithContext(context, callback, getContext());
        } else if ("getChannelSource".equals(apiName)) {
            result = channelInvoker.invokeWithContext(context, callback, getContext());
        } else if ("isLogined".equals(apiName)) {
            result = loginInvoker.invokeWithContext(context, callback, getContext());
        } else if ("addClientEventListener".equals(apiName)) {
            result = eventListenerInvoker.invokeWithContext(context, callback, getContext());
        }
        return result;
    }

    private ModuleLoader imeiInvoker = new ModuleLoader() {

        @Override
        public String getName() {
            return "getImei";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context moudleContext) {
            YLog.info(TAG, "invoke getImei");
            String imei = "";
            // A failure while reading the IMEI is logged and leaves the empty string. The page
            // then gets a JSON empty string instead of an exception.
            try {
                imei = DeviceUtils.getImei(BasicConfig.getInstance().getContext());
            } catch (Exception e) {
                YLog.error(TAG, e);
            }
            YLog.debug(TAG, "getImei " + imei);
            if (callback != null) {
                // The callback gets the JSON text wrapped in single quotes, while the return value
                // is the bare JSON.
                callback.onResult("'" + JsonUtils.toJson(imei) + "'");
            }
            return JsonUtils.toJson(imei);
        }
    };

    private ModuleLoader versionInvoker = new ModuleLoader() {

        @Override
        public String getName() {
            return "getYYVersion";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context moudleContext) {
            YLog.info(TAG, "invoke getYYversion");
            String version = "";
            // Same pattern as getImei: an exception is logged and the version stays empty.
            try {
                version = VersionUtils.getVersionInfo(BasicConfig.getInstance().getContext()).getVersionName();
            } catch (Exception e) {
                YLog.error(TAG, e);
            }
            YLog.debug(TAG, "getYYVersion " + version);
            if (callback != null) {
                callback.onResult("'" + JsonUtils.toJson(version) + "'");
            }
            return JsonUtils.toJson(version);
        }
    };

    private ModuleLoader channelInvoker = new ModuleLoader() {

        @Override
        public String getName() {
            return "getChannelSource";
        }
        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context moudleContext) {
            YLog.info(TAG, "invoke getChannelSource");
            String channel = "";
            try {
                channel = AppSourceUtils.getChannelSource(BasicConfig.getInstance().getContext());
            } catch (Exception e) {
                YLog.error(TAG, e);
            }
            YLog.debug(TAG, "getChannelSource " + channel);
            if (callback != null) {
                callback.onResult("'" + JsonUtils.toJson(channel) + "'");
            }
            return JsonUtils.toJson(channel);
        }
    };

    private ModuleLoader loginInvoker = new ModuleLoader() {
        @Override
        public String getName() {
            return "isLogined";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context moudleContext) {
            return "";
        }
    };

    private ModuleLoader eventListenerInvoker = new ModuleLoader() {
        @Override
        public String getName() {
            return "addClientEventListener";
        }

        @Override
        public String invokeWithContext(String context, ModuleCallback callback, Context moudleContext) {
            YLog.warn(TAG, "addClientEventListener");
            // Only a failure to parse the context sets code to -1. Every other path returns the
            // CallResult as it was constructed.
            CallResult result = new CallResult();
            try {
                // An empty context isn't treated as an error: nothing is registered and the
                // unchanged result is returned.
                if (!StringUtils.isEmpty(context)) {
                    JSONObject obj = new JSONObject(context);
                    // optInt gives 0 when eventId is missing or not numeric, and only ids above
                    // zero are registered. For example, {"eventId":5} registers under the key "5",
                    // while {} registers nothing.
                    int eventId = obj.optInt("eventId");
                    YLog.warn(TAG, "addClientEventListener eventId=" + eventId);
                    if (eventId > 0 && DataModule.this.callback != null) {
                        // What gets stored is the page's ModuleCallback parameter, not this
                        // module's bridge, keyed by the id as a string.
                        DataModule.this.callback.registerHandler(String.valueOf(eventId), callback);
                    }
                }
            } catch (Throwable e) {
                // Malformed context JSON ends up here. Nothing is registered, and the page gets
                // code -1 back.
                result.code = -1;
                YLog.error(TAG, "stop invoke addClientEventListener,invalid context.error=" + e);
            }
            return JsonUtils.toJson(result);
        }
    };

    /**
     * Nothing is released here. Callbacks registered in the WebMessageBridge stay there.
     */
    @Override
    public void release() {
    }
}
