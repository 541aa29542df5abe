/*
 * String constants shared by the web view layer.
 */
package com.duowan.datacore.bizapi.webviewbiz.constants;

public class WebConstants {

	public static final String CLIENT_NAME = "YYClient";
	public static final String USER_AGENT_KEY = "selfDefUA";
	public static final String VALUE_TRUE = "1";
	/**
	 * Format with an int: 5 gives '{"eventId":5}', a quoted JavaScript string.
	 */
	public static final String EVENT_PAYLOAD_FORMAT = "'{\"eventId\":%d}'";

	/**
	 * First %s takes a method name, second an argument expression; script errors are caught and
	 * logged to the console.
	 */
	public static final String INVOKE_WEB_METHOD_SCRIPT = "javascript:try{window.YYApiCore.invokeWebMethod('%s',%s)}catch(e){if(console)console.log(e)}";

	public static final String URI_CACHE_KEY = "android_client_uris_cache";

	public static final String ABOUT_BLANK = "about:blank";
}
