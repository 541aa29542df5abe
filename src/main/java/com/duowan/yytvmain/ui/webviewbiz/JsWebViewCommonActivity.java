/*
 * Activity with no layout of its own: on first creation it builds a WebViewParam from the intent
 * and places the fragment in the window's content view.
 */
package com.duowan.yytvmain.ui.webviewbiz;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.duowan.datacore.bizapi.webviewbiz.WebViewFragment;
import com.duowan.datacore.bizapi.webviewbiz.WebViewParam;

/**
 * Full-screen web page: shows the url given in the "url" extra (NavigationUtils.navToWebView) in a
 * WebViewFragment.
 */
public class JsWebViewCommonActivity extends FragmentActivity {

    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would throw away the restored page and load it afresh.
        if (savedInstanceState == null) {
            WebViewParam param = new WebViewParam();
            param.setLoadUrl(getIntent().getStringExtra(EXTRA_URL));
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, WebViewFragment.newInstance(param), WebViewFragment.TAG)
                    .commit();
        }
    }
}
