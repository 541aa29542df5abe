/*
 * Concrete appearance callback that keeps the inherited file-chooser upload handling and leaves
 * the title, result and request-result hooks empty.
 */
package com.duowan.datacore.bizapi.webviewbiz.callback;

import android.app.Activity;
import android.webkit.WebView;

public class DefaultAppearanceCallback extends AbsAppearanceCallback {

    public DefaultAppearanceCallback(Activity activity) {
        super(activity);
    }

    @Override
    public void onReceivedTitle(WebView view, String title){

    }

    @Override
    protected void handleResult(Object data) {

    }

    @Override
    public void onRequestResult(int requestCode) {

    }

}
