/*
 * Extends the WebView chrome client to log JavaScript console output and to pass page title,
 * file-chooser and fullscreen custom-view events to a single ChromeCallback set through
 * setCallback. Each file-chooser entry point, including the Lollipop onShowFileChooser, ends in
 * uploadFile, which hands a single-Uri ValueCallback to the callback. onShowFileChooser wraps the
 * Uri[] callback it receives so that one chosen Uri becomes a one-element array. Without a
 * callback, title and custom-view events still reach the base class, and onShowFileChooser falls
 * back to the base behavior.
 */
package com.duowan.framework.jsbridge;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import tv.yy.com.ylog.YLog;

/**
 *  @Description 支持页面弹出框、选择文件并上传、视频播放等
 */
@SuppressWarnings({"deprecation"})
public class BridgeWebChromeClient extends WebChromeClient {
    private static final String TAG = "BridgeWebChromeClient";

    // The single receiver for forwarded events. It stays null until setCallback is called, and
    // every forwarding path checks it for null before use.
    private ChromeCallback callback;

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);

    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        /**
         * 对应于js的console.log()函数输出的信息会回调到这个函数中
         * 当控制台接收到一个 JavaScript 控制台信息
         * 这里对控制台信息进行拦截输出到日志
         */
        YLog.ki(TAG, "javascript console:" + consoleMessage.message() + "," +
        "lineNumber=" + consoleMessage.lineNumber() + ",messageLevel=" + consoleMessage.messageLevel());

        // Returning the base result instead of true leaves it to the base class whether the
        // message counts as handled; the log above happens either way.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The callback is logged before forwarding, so a null value here explains why no title
        // reaches the app.
        YLog.ki(TAG, "title = " + title + ", mAppearanceCallack = " + callback);
        super.onReceivedTitle(view, title);
        if(null != callback) {
            callback.onReceivedTitle(view, title);
        }

    }

    // acceptType and capture are ignored; only the Uri callback is passed on to uploadFile.
    public void openFileChooserJellyBean(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        YLog.kw(TAG, "call openFileChooser GTE JellyBean.");
        uploadFile(uploadFile);

    }

    // For Android 3.0+
    public void openFileChooserHoneycomb(ValueCallback<Uri> uploadFile, String acceptType) {
        YLog.kw(TAG, "call openFileChooser GTE HoneyComb.");
        uploadFile(uploadFile);
    }

    // For Android < 3.0
    public void openFileChooserLegacy(ValueCallback<Uri> uploadFile) {
        YLog.kw(TAG, "call openFileChooser LT HoneyComb.");
        uploadFile(uploadFile);
    }

    // The three public overloads carry no @Override; each one delegates to its version-named
    // method, which drops the type arguments.
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        openFileChooserJellyBean(uploadFile, acceptType, capture);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooserHoneycomb(uploadFile, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        openFileChooserLegacy(uploadFile);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // With no callback set, the base class decides the result, so no chooser request is
        // claimed here.
        if (callback == null) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        // Adapts the single-Uri result to the array the WebView expects: a null Uri (nothing
        // chosen) gives null, and a chosen Uri x gives the array [x].
        uploadFile(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        });
        // Returning true claims the request, so the WebView waits for filePathCallback; the
        // ChromeCallback must later answer through the wrapper above.
        return true;
    }

    private void uploadFile(ValueCallback<Uri> uploadFile) {
        YLog.ki(TAG, "uploadFile = " + uploadFile);

        if (callback !=null){
            callback.onUploadFile(uploadFile);
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {

        return super.getVideoLoadingProgressView();
    }


    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        YLog.ki(TAG, "devtester, onShowCustomView1 view = " + view);
        if(callback != null) {
            callback.onShowCustomView(view, customViewCallback);
        }

    }

    // Both overloads report to the same onShowCustomView, and requestedOrientation is not passed
    // on.
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
        // The annotation marks this overload as API 14 (ICE_CREAM_SANDWICH). On a lower SDK_INT
        // the whole body is skipped, so neither super nor the callback is called.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            super.onShowCustomView(view, requestedOrientation, customViewCallback);
            if (callback != null) {
                callback.onShowCustomView(view, customViewCallback);
            }
            YLog.ki(TAG, "onShowCustomView view = " + view);
        }

    }

    @Override
    public void onHideCustomView() {
        // The base class is told first and the callback afterwards, the same order as in both
        // onShowCustomView overloads.
        super.onHideCustomView();
        YLog.ki(TAG, "onHideCustomView");
        if(callback !=null){
            callback.onHideCustomView();
        }
    }


    // Receives the four forwarded event kinds. onUploadFile always gets a single-Uri callback,
    // even when the request came through onShowFileChooser.
    public interface ChromeCallback {
        void onUploadFile(ValueCallback<Uri> uploadFile);

        void onShowCustomView(View view, CustomViewCallback customViewCallback);
        void onHideCustomView();

        void onReceivedTitle(WebView view, String title);
    }

    // Replaces any earlier callback; passing null turns off all forwarding and makes
    // onShowFileChooser fall back to the base class.
    public void setCallback(ChromeCallback cb) {
        callback = cb;
    }
}
