/*
 * Routes page calls to ApiModules kept in a ModuleManager. invoke finds a module by name, wraps
 * the page's callback name in a ModuleCallback and returns callApi's string straight to
 * JavaScript. Later results pass through callPage, which posts a javascript: URL to the main
 * looper.
 */
package com.duowan.framework.module;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.duowan.framework.module.api.ApiModule;
import com.duowan.framework.module.api.ModuleManager;
import com.duowan.framework.utils.json.JsonUtils;

import java.lang.ref.WeakReference;

import tv.yy.com.ylog.YLog;

/**
 * Object handed to the page as a JavaScript interface. The page calls
 * invoke(module, name, parameters, callback); the named module's callApi answers. The return
 * value goes back at once; a result the module reports later through its callback is passed to
 * the page function named by callback, on the UI thread.
 */
public class JsBridgeManager {
    private static final String TAG = "JsBridgeManager";

    private final ModuleManager modules = new ModuleManager();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Held weakly so the bridge does not keep the WebView alive. Once the WebView is collected, or
     * release clears the reference, callbacks are dropped.
     */
    private WeakReference<WebView> webViewRef;

    public JsBridgeManager(WebView webView) {
        webViewRef = new WeakReference<>(webView);
    }

    public void addModule(ApiModule module) {
        modules.registerModule(module);
    }

    public void removeModule(String name) {
        modules.unregisterModuleByName(name);
    }

    /**
     * Releases every module; later calls from the page find none.
     */
    public void release() {
        modules.destroy();
        webViewRef.clear();
    }

    @JavascriptInterface
    public String invoke(String module, String name, String parameters, final String callback) {
        ApiModule apiModule = modules.findModule(module);
        if (apiModule == null) {
            YLog.warn(TAG, "no module " + module + " for " + name);
            // An unknown module yields the JSON of CallResult(-1) rather than null, so the page
            // always gets a string.
            return JsonUtils.toJson(new CallResult(-1));
        }
        ApiModule.ModuleCallback moduleCallback = null;
        // A null or empty callback name gives the module a null callback, leaving it nowhere to
        // send a later result.
        if (callback != null && callback.length() > 0) {
            moduleCallback = new ApiModule.ModuleCallback() {
                @Override
                public void onResult(String result) {
                    callPage(callback, result);
                }
            };
        }
        return apiModule.callApi(name, parameters, moduleCallback);
    }

    /**
     * Calls the page function with the result text as its argument list.
     */
    private void callPage(String function, String result) {
        // The result is inserted as script text. For example, function onDone with result {"a":1}
        // becomes javascript:onDone({"a":1}), and a null result calls onDone().
        final String script = "javascript:" + function + "(" + (result == null ? "" : result) + ")";
        // WebView calls must run on the UI thread while module results may arrive on any thread,
        // hence the post.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                WebView webView = webViewRef.get();
                if (webView != null) {
                    webView.loadUrl(script);
                }
            }
        });
    }
}
