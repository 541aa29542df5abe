/*
 * Hosts an H5 page in a WebView inside a fragment and exposes it to callers through WebViewHost.
 * onCreate reads the parameters from the saved state or the arguments. onCreateView then inflates
 * the layout, builds the YyWebViewClient, configures settings and bridges, and appends any
 * selfDefUA query value to the user agent. Bridge modules added before the view exists wait in
 * pendingHandlers and move into the JsBridgeManager during setupWebView. The page talks back
 * through bridgeListener, which holds a key/value cache and the event callbacks that onResume
 * fires.
 */
package com.duowan.datacore.bizapi.webviewbiz;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.duowan.datacore.R;
import com.duowan.datacore.bizapi.webviewbiz.module.DataModule;
import com.duowan.datacore.bizapi.webviewbiz.module.DeviceModule;
import com.duowan.datacore.bizapi.webviewbiz.callback.AbsAppearanceCallback;
import com.duowan.datacore.bizapi.webviewbiz.callback.DefaultAppearanceCallback;
import com.duowan.datacore.bizapi.webviewbiz.callback.WebMessageBridge;
import com.duowan.datacore.bizapi.webviewbiz.callback.WebViewCallback;
import com.duowan.datacore.bizapi.webviewbiz.callback.WebViewFlags;
import com.duowan.datacore.bizapi.webviewbiz.callback.WebViewJsInterface;
import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.jsbridge.BridgeWebChromeClient;
import com.duowan.framework.jsbridge.WebViewJsBridgeClient;
import com.duowan.framework.module.JsBridgeManager;
import com.duowan.framework.module.api.ApiModule;
import com.duowan.framework.utils.StringUtils;
import com.duowan.framework.utils.StringUtils2;
import com.duowan.framework.utils.UrlFormatter;
import com.duowan.framework.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import tv.yy.com.ylog.YLog;

public class WebViewFragment extends BaseWVFragment implements WebViewHost {

    public static final String TAG = "WebViewFragment";

    private static final String PARAM_KEY = "WEB_VIEW_PARAM_KEY";

    /**
     * Maps an event id to a page callback. bridgeListener.registerHandler fills it on the UI
     * thread, and onResume invokes the entry under "1".
     */
    private Map<String, ApiModule.ModuleCallback> callbackEvents;

    // view部分
    private View rootView; // fragment根布局
    private WebView webView = null; // H5 加载容器

    /**
     * Never null after onCreate. loadUrl writes every loaded URL back into it, so onResume and
     * IGNORE_DATA reload the latest page.
     */
    private WebViewParam webViewParam; // fragment 传递参数
    private BridgeWebChromeClient chromeClient; // 负责解析H5 Title,文件选择器

    /**
     * Built once per view in initBridge with this fragment as host, and destroyed in onDestroy.
     */
    private YyWebViewClient bridgeClient; // handles webview callbacks

    /**
     * Outlives the view. setFileChooser may replace it at any time, and setupWebView falls back to
     * DefaultAppearanceCallback only when nothing was set.
     */
    private AbsAppearanceCallback fileChooser;// 文件选择器句柄，负责选择图片

    /**
     * Holds modules passed to addBridgeModule while jsInterface is null, keyed by module name, so
     * a later module with the same name replaces the earlier one and releases it.
     */
    private ConcurrentHashMap<String, ApiModule> pendingHandlers; // 准备注册的JS握手器
    private WebViewCallback webCallback;
    /**
     * Overwritten only when WebViewParam carries a non-zero value, so a zero keeps the freshly
     * constructed flags.
     */
    private WebViewFlags features = new WebViewFlags();
    /**
     * Read only when applyCacheMode runs during setupWebView, so setCacheEnabled takes effect only
     * if called before onCreateView.
     */
    private boolean cacheEnabled = true;

    /**
     * A null param stores nothing under PARAM_KEY, and onCreate then falls back to an empty
     * WebViewParam.
     */
    public static WebViewFragment newInstance(WebViewParam param) {
        Bundle bundle = new Bundle();
        if (param != null) {
            bundle.putParcelable(PARAM_KEY, param);
        }
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * 主要功能，这里解析fragment 被销毁后，所携带的参数 更新到[webViewParam]
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is checked before the arguments; if neither holds a param, a default one
        // is created so later code never sees null.
        if (savedInstanceState != null && savedInstanceState.containsKey(PARAM_KEY)) {
            webViewParam = savedInstanceState.getParcelable(PARAM_KEY);
        } else if (getArguments() != null && getArguments().containsKey(PARAM_KEY)) {
            webViewParam = getArguments().getParcelable(PARAM_KEY);
        }
        if (webViewParam == null) {
            webViewParam = new WebViewParam();
        }
        YLog.info(TAG, "[onCreate] mWebViewParam=" + webViewParam);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载界面,根据传递过来的参数判断页面的特点
        rootView = inflater.inflate(R.layout.fragment_webview_layout, container, false);
        webView = (WebView) rootView.findViewById(R.id.wv_content);

        rootView.setFocusable(false);
        webView.setFocusable(false);

        // In transparent mode, background colour 0 plus alpha 0 on the background drawable (when
        // there is one) lets content behind the fragment show through.
        if (webViewParam.getIsTrans()) {
            webView.setBackgroundColor(0);
            if (webView.getBackground() == null) {
                YLog.verbose(TAG, "[onCreateView] getBackground = null");
            } else {
                webView.getBackground().setAlpha(0);
            }
        }

        if (webViewParam.getWvFeatures() != 0) {
            features.setFlags(webViewParam.getWvFeatures());
        }

        // Memory logging and disabling content debugging share one try, so a failure in either
        // only logs and never stops view creation.
        try {
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            YLog.info(TAG, "[onCreateView] the current memory left:" + mi.availMem);
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        } catch (Exception e) {
            YLog.error(TAG, "[onCreateView] setWebContentsDebuggingEnabled is error, error message is:" + e.getMessage());
        }

        // Order matters: setupWebView installs bridgeClient, so initBridge must run first, and
        // applyUserAgentParam appends to the user agent that setupWebView has just built.
        if (webView != null) {
            try {
                initBridge(webViewParam.getLoadUrl());
                setupWebView();
                applyUserAgentParam(webViewParam.getLoadUrl());
            } catch (Exception e) {
                // Any setup failure is logged and rootView is still returned, possibly only partly
                // configured.
                YLog.error("WebViewFragment", e);
            }
        }

        return rootView;
    }

    private void initBridge(String loadUrl) {
        YLog.debug(TAG, "[initBridgeClient]");
        bridgeClient = new YyWebViewClient(webView, loadUrl, this);
    }

    private void setupWebView() {
        YLog.debug(TAG, "[doWebViewSetting]");
        webView.setWebViewClient(bridgeClient);//->YyWebViewClient
        applyWebViewFeatures();
        webView.getSettings().setBuiltInZoomControls(false);

        // 创建必要的模块
        if (jsInterface == null) {
            // The manager and its two default modules are created only when none exists;
            // DataModule receives bridgeListener, which is how the page reaches the title, cache
            // and event callbacks below.
            jsInterface = new JsBridgeManager(webView);
            jsInterface.addModule(new DataModule(bridgeListener));
            jsInterface.addModule(new DeviceModule());
        }
        if (pendingHandlers != null) {
            // Queued modules replace any module of the same name, including the defaults. The
            // queue is then emptied so nothing is added twice.
            for (Map.Entry<String, ApiModule> mod : pendingHandlers.entrySet()) {
                ApiModule handler = mod.getValue();
                if (handler != null) {
                    jsInterface.removeModule(handler.getName());
                    jsInterface.addModule(handler);
                }
            }
            pendingHandlers.clear();
        }

        // Exposed to page script as AndroidJSInterfaceV2 whether or not flag 1 enabled JavaScript.
        webView.addJavascriptInterface(jsInterface, "AndroidJSInterfaceV2");
        webView.getSettings().setUseWideViewPort(true);//调整分辨率
        webView.getSettings().setLoadWithOverviewMode(true);
        String originalUserAgent = webView.getSettings().getUserAgentString() + WebViewJsBridgeClient.getVersionInfo();
        VersionUtils.AppInfo appInfo = VersionUtils.getAppInfo(BasicConfig.getInstance().getContext());
        // The release and the version name are glued to their prefixes with no space, and the
        // system agent plus the bridge version info goes last.
        String userAgent = "Platform/Android" + Build.VERSION.RELEASE + " APP/yym-tv-and" + appInfo.getVersionName() + " Model/" + Build.MODEL
                + " Browser/Default " + originalUserAgent;
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        chromeClient = new BridgeWebChromeClient();//->BridgeWebChromeClient
        if (fileChooser == null) {
            fileChooser = new DefaultAppearanceCallback(getActivity());
        }
        // The chrome client is rebuilt on every setup but reuses the same file chooser, so
        // onActivityResult reaches the upload callback the page is waiting on.
        chromeClient.setCallback(fileChooser);

        webView.setWebChromeClient(chromeClient);
    }

    private void applyWebViewFeatures() {
        if (webView == null) {
            YLog.warn(TAG, "warnning: fail apply webview feature, target webview is null.");
            return;
        }

        try {
            boolean shouldEnableJS = false;
            // Flag 1 decides JavaScript: with it, the YYClient interface is added and scripts are
            // enabled; without it, scripts are turned off.
            if (features.hasFlag(1)) {
                shouldEnableJS = true;
            }
            if (shouldEnableJS) {
                webView.addJavascriptInterface(new WebViewJsInterface(getActivity()), "YYClient");
                webView.getSettings().setJavaScriptEnabled(true);
            } else {
                webView.getSettings().setJavaScriptEnabled(false);
            }
        } catch (Throwable t) {
            YLog.info(TAG, "t=" + t);
        }

        applyCacheMode();

        // Flags 32 and 64 clear form data and history respectively, each time the features are
        // applied.
        if (features.hasFlag(32)) {
            webView.clearFormData();
        }
        if (features.hasFlag(64)) {
            webView.clearHistory();
        }

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    private void applyCacheMode() {
        // Caching needs both flag 16 and cacheEnabled; if either is missing, every load bypasses
        // the cache.
        if (features.hasFlag(16) && cacheEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            else
                webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    private void applyUserAgentParam(String url) {
        // Unless StringUtils2 says to skip the URL, a selfDefUA query value is appended to the
        // current agent with no separator, so ?selfDefUA=abc turns an agent ending "X" into one
        // ending "Xabc".
        if (!StringUtils2.isSkipUserAgent(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String selfDefUA = uri.getQueryParameter("selfDefUA");
                if (!TextUtils.isEmpty(selfDefUA)) {
                    String originalUserAgent = webView.getSettings().getUserAgentString() + selfDefUA;
                    webView.getSettings().setUserAgentString(originalUserAgent);
                }
            }
        }
    }

    /**
     * 设置前景的时候去刷新web
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        if (webView != null) {
            // Event "1" goes to the page on every resume, as a JSON string wrapped in single
            // quotes: '{"eventId":1}'.
            if (!StringUtils.isEmpty(callbackEvents) && callbackEvents.containsKey("1")) {//触发H5进入前台
                final int sub = 1;
                ApiModule.ModuleCallback cb = callbackEvents.get("" + sub);
                if (cb != null) {
                    YLog.info(TAG, "[invokeCallback].eventId=" + sub);
                    cb.onResult(String.format("'{\"eventId\":%d}'", sub));
                }
            }
            if (Build.VERSION.SDK_INT >= 11) {
                YLog.info(TAG, "WebViewFragment onResume");
                webView.onResume();
            }
            super.onResume();

            String url = webViewParam.getLoadUrl();
            // A blank URL becomes the empty string, which makes setUrlForce show the empty-URL
            // toast instead of loading. force is false, so an unchanged page is not reloaded.
            setUrlForce(!StringUtils2.isBlankUrl(url) ? url : "", false);

            try {
                JSONObject o = new JSONObject();
                o.put("type", "onViewDidAppearEvent");
                // Produces
                // javascript:try{window.YYApiCore.invokeWebMethod('onBridgeEvent',{"type":"onViewDidAppearEvent"})}catch(e){...},
                // so a page without YYApiCore only logs to its console.
                String invokeStr = String.format("javascript:try{window.YYApiCore.invokeWebMethod('%s',%s)}catch(e){if(console)console.log(e)}", "onBridgeEvent", o);
                YLog.info(TAG, "onViewDidAppearEvent invokeStr:" + invokeStr);
                webView.loadUrl(invokeStr);
            } catch (Exception e) {
                YLog.error(TAG, "onViewDidAppearEvent error=" + e.getMessage());
            }
        }
    }

    /**
     * 跳转到app页面的选图片回调的处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // There are three request codes: IGNORE_DATA reloads the stored URL, REFRESH calls the
        // page's reshPart(), and REQUEST_CODE_FILE_SINGLE_SD hands the picked file to the chooser.
        final int REQUEST_CODE_FILE_SINGLE_SD = 2001;
        super.onActivityResult(requestCode, resultCode, data);
        int IGNORE_DATA = 7100;
        int REFRESH = 7200;
        if (requestCode == IGNORE_DATA) {
            loadUrl(webViewParam.getLoadUrl());
        } else if (requestCode == REFRESH) {
            if (webView != null) {
                // API 18 and below lack evaluateJavascript, so the javascript: URL is loaded
                // instead; newer versions also fall back to loadUrl if evaluation throws.
                if (Build.VERSION.SDK_INT <= 18) {
                    webView.loadUrl("javascript:reshPart()");
                } else {
                    try {
                        webView.evaluateJavascript("javascript:reshPart()", null);
                    } catch (Exception e) {
                        YLog.error(TAG, e);

                        YLog.info(TAG, "switch to call loadUrl");
                        webView.loadUrl("javascript:reshPart()");
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_FILE_SINGLE_SD) {
            // A cancelled pick or missing data passes null, so the upload callback is always
            // answered.
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            YLog.info(TAG, "jdoe, requestCode = " + requestCode + ", result = " + result);
            if (fileChooser != null && fileChooser.getUploadCallback() != null) {
                fileChooser.getUploadCallback().onReceiveValue(result);
            }
        }
    }

    @Override
    public WebViewCallback getWebCallback() {
        return webCallback;
    }

    @Override
    public void setWebCallback(WebViewCallback webCallback) {
        this.webCallback = webCallback;
    }

    @Override
    public void showLoadError() {
        showToast("网络异常");
        // With error action 1, the page is replaced by about:blank unless it already shows it, so
        // repeated errors don't reload the blank page.
        if (webViewParam.getErrAction() == 1) {
            if (!TextUtils.equals(webView.getUrl(), "about:blank")) {
                webView.clearFormData();
                webView.loadUrl("about:blank");
            }
        }
    }

    public void setFileChooser(AbsAppearanceCallback fileChooser) {
        this.fileChooser = fileChooser;
        if (chromeClient != null) {
            chromeClient.setCallback(this.fileChooser);
        }
    }

    @Override
    public AbsAppearanceCallback getFileChooser() {
        return fileChooser;
    }

    @Override
    public void notifyEvent(String eventName, String data) {
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        if (webView != null) {
            super.onPause();
            if (Build.VERSION.SDK_INT >= 11) {
                YLog.debug(TAG, "[onPause]");
                webView.onPause();
            }
        }
    }

    @Override
    public boolean isHostAdded() {
        return isAdded();
    }

    /**
     * 设置fragment对应的 url地址
     *
     * @param url
     */
    @Override
    public void setUrl(String url) {
        // Non-forced load, skipped when the formatted URL equals what the WebView already shows.
        setUrlForce(url, false);
    }

    @Override
    public void setUrlForce(String url, boolean force) {
        YLog.info(TAG, "[setUrl] url=" + url + ", force=" + force);
        if (webView != null) {
            if (StringUtils.isEmpty(url)) {
                showToastResId(R.string.str_wv_web_null_error);
                YLog.verbose(TAG, "setUrl, url is nulll");
                return;
            }
            String formatUrl = UrlFormatter.format(url);
            // The comparison uses the UrlFormatter output, so two spellings that format to the
            // same string count as the same page.
            boolean result = force || !formatUrl.equals(webView.getUrl());
            if (result) {
                loadUrl(formatUrl);
            }
        }
    }

    private void loadUrl(String url) {
        YLog.info(TAG, "loadUrl, url = " + url);
        if (webView != null) {
            // The URL is stored first so reloads from onResume or IGNORE_DATA use it; network
            // images are blocked for this load.
            webViewParam.setLoadUrl(url);
            webView.getSettings().setBlockNetworkImage(true);
            webView.loadUrl(url);
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void evaluateScript(String script) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT <= 18) {
                webView.loadUrl(script);
            } else {
                try {
                    webView.evaluateJavascript(script, null);
                } catch (Exception e) {
                    YLog.error(TAG, e);

                    YLog.info(TAG, "switch to call loadUrl");
                    webView.loadUrl(script);
                }
            }
        }
    }

    @Override
    public void addBridgeModule(ApiModule module) {
        // Modules without a name are ignored. With a live manager the module replaces any
        // same-named one at once; otherwise it is queued for setupWebView, and any queued module
        // it displaces is released.
        if (module != null && !TextUtils.isEmpty(module.getName())) {
            if (jsInterface != null) {
                jsInterface.removeModule(module.getName());
                jsInterface.addModule(module);
            } else {
                if (pendingHandlers == null) {
                    pendingHandlers = new ConcurrentHashMap<>();
                }
                ApiModule old = pendingHandlers.remove(module.getName());
                if (old != null) {
                    old.release();
                }
                pendingHandlers.put(module.getName(), module);
            }
        }
    }

    /**
     * Releases queued modules that never reached a manager and drops the queue.
     */
    private void releaseCallbacks() {
        if (pendingHandlers != null) {
            for (Map.Entry<String, ApiModule> mod : pendingHandlers.entrySet()) {
                ApiModule handler = mod.getValue();
                if (handler != null) {
                    handler.release();
                }
            }
            pendingHandlers.clear();
            pendingHandlers = null;
        }
    }

    private void releaseJsInterface() {
        // Runs only while the WebView still exists; onDestroy repeats the release for the case
        // where this was skipped.
        if (webView != null && jsInterface != null) {
            YLog.info(TAG, "releaseYYJSInterface");
            jsInterface.release();
            jsInterface = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Nulling the manager here makes setupWebView build a fresh one for the next view, and
        // makes addBridgeModule queue modules in the meantime.
        releaseJsInterface();
        super.onDestroyView();
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YLog.info(TAG, "[onDestroy] start");
        if (jsInterface != null) {
            jsInterface.release();
        }
        jsInterface = null;
        releaseCallbacks();
        if (webView != null) {
            WebViewJsBridgeClient.removeJsInterface(webView, "YYClient");

            webView.setDownloadListener(null);
            // The WebView is detached from its parent before destroy and the reference dropped, so
            // the null checks in the host methods skip their work afterwards.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        if (bridgeClient != null) {
            bridgeClient.destroy();
        }
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        YLog.info(TAG, "[onDestroy] end");
    }

    /**
     * js 相关
     * */
    // js的处理
    private JsBridgeManager jsInterface = null;
    /**
     * String cache the page writes through postMessage; an empty value deletes the key instead of
     * storing it.
     */
    private Bundle webCache = null;

    /**
     * Handed to DataModule in setupWebView, so these methods are how page script reaches the host.
     */
    private WebMessageBridge bridgeListener = new WebMessageBridge() {
        @Override
        public final void sendMessage(String titleStr) {
            if (webCallback != null) {
                webCallback.onReceivedTitle(titleStr);
            }
        }

        @Override
        public final void postMessage(String key, String value) {
            YLog.info(TAG, "[updateWebCache].key=" + key + ",value=" + value);
            if (webCache == null) {
                webCache = new Bundle();
            }
            if (StringUtils.isEmpty(value)) {
                if (webCache.containsKey(key)) {
                    webCache.remove(key);
                }
            } else {
                webCache.putString(key, value);
            }
        }

        @Override
        public final String queryValue(String key) {
            String ret = null;
            if (webCache != null && webCache.containsKey(key)) {
                ret = webCache.getString(key);
                // The android_client_uris_cache entry is read once: querying it removes it, so a
                // second query returns null.
                if (key.equals("android_client_uris_cache")) {
                    webCache.remove("android_client_uris_cache");
                }
            }
            return ret;
        }

        @Override
        public final void registerHandler(final String eventId, final ApiModule.ModuleCallback callback) {
            // Without an activity the registration is dropped; otherwise the map is changed on the
            // UI thread, the same thread onResume reads it on.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackEvents == null) {
                        callbackEvents = new HashMap<>();
                    }
                    // A null callback removes an event that is present. A null callback for an
                    // unknown id is stored as null, and onResume then skips it.
                    if (callback == null && callbackEvents.containsKey(eventId)) {
                        YLog.info(TAG, "[registerCallBackEvent].eventId=" + eventId + "  remove event");
                        callbackEvents.remove(eventId);
                    } else {
                        YLog.info(TAG, "[registerCallBackEvent].eventId=" + eventId + "  add event");
                        callbackEvents.put(eventId, callback);
                    }
                }
            });
        }
    };
}
