/*
 * Contract for passing messages between native code and a web page: raw or event-tagged sends,
 * value queries and named handler registration.
 */
package com.duowan.datacore.bizapi.webviewbiz.callback;

import com.duowan.framework.module.api.ApiModule;

public interface WebMessageBridge {

	public void sendMessage(String message);

	public void postMessage(String event, String payload);

	public String queryValue(String key);

	public void registerHandler(final String key, final ApiModule.ModuleCallback handler);

}
