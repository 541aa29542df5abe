/*
 * Exposes sendCommand to page JavaScript and passes both string arguments unchanged to the
 * JsMessageHandler; with a null handler the call does nothing.
 */
package com.duowan.framework.jsbridge;

import android.webkit.JavascriptInterface;

public class LoginBridge {
	@SuppressWarnings("unused")
	private static final String TAG = "LoginJsBridge";

    private JsMessageHandler handler = null;
    public LoginBridge(JsMessageHandler handler) {
		this.handler = handler;
	}
	
	@JavascriptInterface
	public void sendCommand(String data, String useless) {
		if (handler != null) {
			handler.sendCommand(data, useless);
		}
	}
}
