/*
 * Lets modules and callbacks drive a page host without knowing the fragment: load or force-reload
 * a URL, run script, add bridge modules, reach the WebView, file chooser and page callback, and
 * report load errors.
 */
package com.duowan.datacore.bizapi.webviewbiz;

import android.webkit.WebView;

import com.duowan.datacore.bizapi.webviewbiz.callback.AbsAppearanceCallback;
import com.duowan.datacore.bizapi.webviewbiz.callback.WebViewCallback;
import com.duowan.framework.module.api.ApiModule;

public interface WebViewHost {

    boolean isHostAdded();

    void setUrl(String url);

    void setUrlForce(String url, boolean force);

    WebView getWebView();

    void evaluateScript(String script);

    void addBridgeModule(ApiModule module);

    void setWebCallback(WebViewCallback webCallback);

    WebViewCallback getWebCallback();

    AbsAppearanceCallback getFileChooser();

    void showLoadError();

    void notifyEvent(String eventName, String data);
}
