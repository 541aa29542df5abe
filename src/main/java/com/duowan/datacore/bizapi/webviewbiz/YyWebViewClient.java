/*
 * Passes WebView navigation events on to a WebViewHost. Each callback logs the event, updates the
 * host's current URL, and then forwards the event to the host's file chooser and web callback when
 * they are set. The errorReceived flag links three callbacks: onPageStarted clears it,
 * onReceivedError sets it, and onPageFinished shows the host's load-error view if it is still set.
 * Commands arriving through the JS bridge's sendCommand are parsed as login QR-code parameters and
 * posted on the event bus.
 */
package com.duowan.datacore.bizapi.webviewbiz;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.duowan.datacore.bizapi.login.LoginQrCodeParams;
import com.duowan.datacore.sdkwrapper.login.event.BizLoginHolder;
import com.duowan.framework.event.EventBus;
import com.duowan.framework.jsbridge.WebViewJsBridgeClient;
import com.duowan.framework.utils.json.JsonUtils;

import tv.yy.com.ylog.YLog;

public class YyWebViewClient extends WebViewJsBridgeClient {
    private WebViewHost callback;
    private final String clientLoadUrlPrefix = "objc://clientLoadUrl/";
    private static final String TAG2 = "YYWebViewClient";
    /**
     * resourceLoaded is set only by onLoadResource and cleared only by onPageFinished.
     * errorReceived lasts for a single page load.
     */
    private boolean resourceLoaded=false,errorReceived=false;


    public YyWebViewClient(WebView webView, String groupId, WebViewHost callback) {
        super(webView, groupId);
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        YLog.info(TAG2, "[shouldOverrideUrlLoading] webView = " + view + ", url = " + url);
        if (url.contains("tbopen://")) { return false; }
        if (url.startsWith(clientLoadUrlPrefix)) {
            url = url.substring(clientLoadUrlPrefix.length());
        }
        callback.setUrl(url);
        if (callback.getFileChooser() != null) {
            callback.getFileChooser().shouldOverrideUrlLoading(view, url);
        }
        if (callback.getWebCallback() != null) {
            callback.getWebCallback().onUrlChanged(view, url);
        }
        // The final decision on overriding comes from the JS bridge base class, which is given the
        // URL after the prefix has been stripped.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        YLog.debug(TAG2, "[onLoadResource] url = " + url);
        super.onLoadResource(view, url);
        resourceLoaded=true;
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        YLog.warn(TAG2, "[onReceivedError] failingUrl = " + failingUrl + " errorCode = " + errorCode + " description = " + description);
        // This only marks the error. The host's error view is shown later, in onPageFinished, and
        // only if no new page has started in between.
        errorReceived=true;
        if (callback.getFileChooser() != null) {
            callback.getFileChooser().onReceivedError(view, errorCode, description, failingUrl);
        }
        if (callback.getWebCallback() != null) {
            callback.getWebCallback().onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        YLog.warn(TAG2, "[onPageStarted] url = " + url + ",----WebView=" + view);
        super.onPageStarted(view, url, favicon);
        // The flag is cleared at each start so that an error from an earlier load doesn't trigger
        // showLoadError for this one.
        errorReceived=false;
        if (url != null && !url.contains("file://")) {
            callback.setUrl(url);
        }
        if (callback.getFileChooser() != null) {
            callback.getFileChooser().onPageStartedWithIcon(view, url, favicon);
        }
        if (callback.getWebCallback() != null) {
            callback.getWebCallback().onPageStarted(view, url);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onPageFinished(WebView view, String url) {
        // When the host isn't added, all finish handling is skipped, including super, the error
        // view, the callbacks and the flag reset.
        if(callback.isHostAdded()) {
            YLog.warn(TAG2, "[onPageFinished] url = " + url + ",----WebView=" + view);
            WebSettings ws=view.getSettings();
            // Network images are allowed to load once the page has finished.
            ws.setBlockNetworkImage(false);
            super.onPageFinished(view, url);
            if (errorReceived) {
                callback.showLoadError();
            }
            if (callback.getFileChooser() != null) {
                callback.getFileChooser().onPageFinished(view, url);
            }
            if (callback.getWebCallback() != null) {
                callback.getWebCallback().onPageFinished(view, url);
            }
            if (resourceLoaded) {
                resourceLoaded=false;
            }
            // only whether a cookie is present is logged, never its value
            CookieManager manager = CookieManager.getInstance();
            YLog.info(TAG2,"plugin.3g.app.example cookies:"+(manager.getCookie("plugin.3g.app.example") != null ? "<set>" : null));
            YLog.info(TAG2,"3g.app.example cookies:"+(manager.getCookie("3g.app.example") != null ? "<set>" : null));
            YLog.info(TAG2,"http://plugin.3g.app.example cookies:"+(manager.getCookie("http://plugin.3g.app.example") != null ? "<set>" : null));
            YLog.info(TAG2,"oauth.10155.com cookies:"+(manager.getCookie("oauth.10155.com") != null ? "<set>" : null));
        }
    }

    @Override
    public void sendCommand(String groupId, String dataJson) {
        // dataJson is always parsed as LoginQrCodeParams, whatever the groupId. The result is
        // posted wrapped in BizLoginHolder so that login handlers on the event bus receive it.
        LoginQrCodeParams obj = JsonUtils.fromJson(dataJson, LoginQrCodeParams.class);
        YLog.warn(TAG2,"[onLoginSendCommand] "+obj);
        EventBus.getInstance().post(new BizLoginHolder(obj));
    }
}
