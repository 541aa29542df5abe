/*
 * Object exposed to page script whose single method closes the hosting activity.
 */
package com.duowan.datacore.bizapi.webviewbiz.callback;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import tv.yy.com.ylog.YLog;

public class WebViewJsInterface {

    Activity activity;

    public WebViewJsInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * The annotation is what makes this callable from script once the object is registered on a
     * web view.
     */
    @JavascriptInterface
    public void finishActivity() {
        YLog.info("mbrown", "go back from webview to entrance");
        activity.finish();
    }
}
