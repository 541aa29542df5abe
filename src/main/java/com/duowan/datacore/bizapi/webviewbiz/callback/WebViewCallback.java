/*
 * Listener contract for a web view host. It covers page start, finish and error, received icon and
 * title, URL changes, showing and hiding a full-screen custom view, transition animations, and
 * results of requests identified by request code.
 */
package com.duowan.datacore.bizapi.webviewbiz.callback;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

public interface WebViewCallback {
	public void onPageStarted(WebView view, String url);

	public void onPageFinished(WebView view, String url);

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	public void onReceivedIcon(WebView webView, String url, Bitmap icon);

	public void onShowCustomView(View view);

	public void onReceivedTitle(String title);

	public void onHideCustomView();

	public void onUrlChanged(WebView webView, String url);

	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim);

	public void onRequestResult(int requestCode);

}
