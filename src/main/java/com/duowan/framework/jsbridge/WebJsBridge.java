/*
 * Exposes two JavaScript-callable methods that relay page messages and missing-handler reports to
 * a JsMessageHandler, and does nothing when the handler is null.
 */
package com.duowan.framework.jsbridge;

import android.webkit.JavascriptInterface;

import tv.yy.com.ylog.YLog;

/**
 *  @Description Java 与 Js通信桥梁
 */
public class WebJsBridge {
	private static final String TAG = "JSBridge";
	
	private JsMessageHandler handler = null;

	public WebJsBridge(JsMessageHandler handler) {
		this.handler = handler;
	}

	@JavascriptInterface
	public void javaScriptMessageBridge(String commandJson) {
		if (handler != null) {
			handler.handleMessage(commandJson);
		}
	}
	
	// 一些JS handler没有找到。
    @JavascriptInterface
	public void onJsHandlerNotFound(String callbackId, String handlerName) {
		YLog.ki(TAG, "devtester, onJsHandlerNotFound, callbackId = " + callbackId + ", handlerName = " + handlerName);
		if(handler !=null) {
			handler.onHandlerNotFound(callbackId, handlerName);
		}
	}
}
