/*
 * Base chrome callback for the JS bridge that handles file-upload requests from web pages. It
 * stores the page's ValueCallback and opens a system chooser for openable content of any type, so
 * the hosting activity can later fetch the callback with getUploadCallback and deliver the picked
 * Uri. The page and custom-view hooks are empty defaults that subclasses may override. Subclasses
 * must implement handleResult and onRequestResult. getUploadCallback returns null until
 * onUploadFile has run at least once.
 */
package com.duowan.datacore.bizapi.webviewbiz.callback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.duowan.datacore.R;
import com.duowan.datacore.bizapi.webviewbiz.constants.RequestCodes;
import com.duowan.framework.jsbridge.BridgeWebChromeClient;

import tv.yy.com.ylog.YLog;

public abstract class AbsAppearanceCallback implements BridgeWebChromeClient.ChromeCallback{

    private static final String TAG = "AbsAppearanceCallback";
    private Activity activity;
    /**
     * The latest upload callback, null until the first onUploadFile call; each new request
     * overwrites it.
     */
    private ValueCallback<Uri> uploadCallback;

    public AbsAppearanceCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadFile(ValueCallback<Uri> uploadFile){
        YLog.info(TAG, "jsmith, uploadFile = " + uploadFile);
        // Stored before the chooser opens so the result, which arrives later through the activity,
        // can be routed back to the page.
        uploadCallback = uploadFile;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Together with CATEGORY_OPENABLE this offers content of any MIME type that can be opened
        // as a stream.
        i.setType("*/*");
        // REQUEST_FILE_CHOOSER (2001) lets the activity's result handling tell this result apart
        // from login (7100) and share (7200) results.
        activity.startActivityForResult(
                Intent.createChooser(i, activity.getString(R.string.str_wv_choose_operation)), RequestCodes.REQUEST_FILE_CHOOSER);

    }

    public ValueCallback<Uri> getUploadCallback() {
        return uploadCallback;
    }

    /**
     * Returns null, so no animation is supplied unless a subclass overrides this.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {

    }

    @Override
    public void onHideCustomView() {

    }

    public void onCustomViewChanged(View customView) {

    }

    protected void onTitleChanged(String title){

    }

    public void shouldOverrideUrlLoading(WebView view, String url) {

    }

    public void onPageStarted(WebView view, String url) {

    }


    public void onPageFinished(WebView view, String url) {

    }


    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }


    public void onPageStartedWithIcon(WebView view, String url, Bitmap favicon) {

    }

    protected abstract void handleResult(Object data);

    public abstract void onRequestResult(int requestCode);
}
