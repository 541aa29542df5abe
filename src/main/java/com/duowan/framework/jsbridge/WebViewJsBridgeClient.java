/*
 * Connects a WebView page's JavaScript to Java handlers by exchanging JSON messages. Outgoing
 * messages are built by doSend, which registers a "java_CB_n" id when a callback is given. Each
 * message is then either buffered in pendingMessages or pushed into the page by evaluating
 * dispatchMsgToJs. Incoming traffic starts when the page navigates to the wvjbscheme queue URL,
 * which makes shouldOverrideUrlLoading ask the page to flush its queue. handleMessage takes that
 * queue as one string joined by MESSAGE_SEPARATOR and routes requests to registered handlers and
 * responses to stored callbacks. onPageFinished injects the bridge script and flushes the buffer;
 * sends then go out directly until reset installs a new buffer.
 */
package com.duowan.framework.jsbridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.taskexecutor.TaskExecutor;
import com.duowan.framework.utils.AssetUtils;
import com.duowan.framework.utils.StringUtils;
import com.duowan.framework.utils.VersionUtils;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.yy.com.ylog.YLog;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewJsBridgeClient extends WebViewClient implements JsMessageHandler {
	public static final String SCHEME = "wvjbscheme";
	public static final String QUEUE_MESSAGE_HOST = "__WVJB_QUEUE_MESSAGE__";
	public static final String MESSAGE_SEPARATOR = "__WVJB_MESSAGE_SEPERATOR__";
	public static final String RESPONSE_DATA = "responseData";
	public static final String RESPONSE_ID = "responseId";
	public static final String HANDLER_NAME = "handlerName";
	public static final String CALLBACK_ID = "callbackId";
	public static final String DATA = "data";

	public static final String BRIDGE_EVENT_HANDLER = "brdigeEventHandler";
	public static final String API_UNSUPPORTED_EVENT = "ApiUnSupportedEvent";

	private static final String TAG = "WVJSBridgeClient";

	private static final String BRIDGE_OBJECT_NAME = "wvJSBridgeObject";
	private static final String EXTERNAL_OBJECT_NAME = "external";

	/**
	 * Read once when the class loads, so the BasicConfig context must already be set before this
	 * class is first touched.
	 */
	private static String BRIDGE_SCRIPT = AssetUtils.readAsset(BasicConfig.getInstance().getContext().getAssets(),
			"WebViewJavascriptBridge.js", "UTF-8");

	/**
	 * 当前显示页面的url
	 */
	private String currentUrl = "";
	private WeakReference<WebView> webViewRef;
	/**
	 * Null means messages are evaluated in the page at once; a list means they wait for
	 * onPageFinished. It starts null and only reset creates a list.
	 */
	private ArrayList<JSONObject> pendingMessages = null;
	/**
	 * Suffix for the next outgoing callback id; reset sets it back to 1, so ids restart per page.
	 */
	private long callbackIdCounter = 1;

	/**
	 * Keyed by the callback id sent to the page; an entry is removed once a message with the
	 * matching responseId has been delivered to it.
	 */
	private HashMap<String, JsCallback> responseCallbacks = new HashMap<String, JsCallback>();
	private HashMap<String, JsRequestHandler> messageHandlers = new HashMap<String, JsRequestHandler>();
	private boolean loading = false;

	/**
	 * Only when true does onReceivedSslError call proceed; otherwise it just logs.
	 */
	private boolean sslProceedAllowed = false;

	public static String getUserAgent() {
		return "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H)"
				+" AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0"
				+" Chrome/30.0.0.0 Mobile Safari/537.36";
	}

	@SuppressWarnings("deprecation")
	public static String getVersionInfo() {
		VersionUtils.AppInfo appInfo = VersionUtils.getAppInfo(BasicConfig.getInstance().getContext());

		StringBuilder sb = new StringBuilder();
		sb.append(" ");
		sb.append("YY(");
		sb.append("ClientVersion:");
		sb.append(appInfo.getVersionName());
		sb.append(",");
		sb.append("ClientVerCode:");
		sb.append(appInfo.toString());
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Registers the bridge object and the login bridge with the page. The view is held only
	 * weakly, so this client does not keep it alive.
	 */
	public WebViewJsBridgeClient(WebView view, String url) {
		if (view != null) {
			webViewRef = new WeakReference<WebView>(view);
			WebJsBridge bridge = new WebJsBridge(this);
			view.addJavascriptInterface(bridge, BRIDGE_OBJECT_NAME);
			view.addJavascriptInterface(new LoginBridge(this), EXTERNAL_OBJECT_NAME);
			YLog.info(TAG, "WVJSBridgeClient addJavascriptInterface " + BRIDGE_OBJECT_NAME + ", webView=" + view + ",----bridge=" + bridge + ",----url=" + url);
		} else {
			YLog.error(TAG, "WVJSBridgeClient must create with a webview not nullable.");
		}
	}

	public void send(Object data) {
		send(data, null);
	}

	public void send(Object data, JsCallback callback) {
		doSend(data, callback, null);
	}

	@Override
	public void destroy() {
		WebView view = webViewRef.get();
		if (view != null) {
			YLog.info(TAG, "WVJSBridgeClient removeJavascriptInterface. view=" + view);
			removeJsInterface(view, BRIDGE_OBJECT_NAME);
			webViewRef.clear();
		}
		messageHandlers.clear();
		responseCallbacks.clear();
		if (pendingMessages != null) {
			pendingMessages.clear();
		}
	}

	@Override
	public void onHandlerNotFound(String callBackId, String handlerName) {
		YLog.info(TAG, "jsHandlerNotFound callbackId =  " + callBackId + ", handlerName = " + handlerName);
		if (responseCallbacks.containsKey(callBackId)) {
			responseCallbacks.get(callBackId).onError(callBackId, handlerName);
		}
	}

	@Override
	public void callHandler(String handlerName) {
		sendResponse(handlerName, null);
	}

	@Override
	public void sendResponse(String handlerName, Object data) {
		sendRequest(handlerName, data, null);
	}

	@Override
	public void sendRequest(String handlerName, Object data, JsCallback callback) {
		doSend(data, callback, handlerName);
	}

	@Override
	public void sendCommand(String command, String json) {
		YLog.debug(TAG, "[onLoginSendCommand] method=" + command + ", params=" + json);
	}

	@Override
	public void reset() {
		if (pendingMessages != null) {
			pendingMessages.clear();
		}

		pendingMessages = new ArrayList<JSONObject>();
		responseCallbacks.clear();
		callbackIdCounter = 1;

	}

	@Override
	public void registerHandler(String handlerName, JsRequestHandler handler) {
		messageHandlers.put(handlerName, handler);
	}

	@Override
	public void unregisterHandler(String handlerName) {
		messageHandlers.remove(handlerName);
	}

	@Override
	public void handleMessage(String messageQueueString) {
		if (TextUtils.isEmpty(messageQueueString)) {
			return;
		}

		YLog.info(TAG, "returnValueFromJavaScript msgs = " + messageQueueString);
		String[] messages = messageQueueString.split(MESSAGE_SEPARATOR);

		for (String messageJSON : messages) {
			try {
				JSONObject message = new JSONObject(messageJSON);
				String responseId = message.optString(RESPONSE_ID);
				if (StringUtils.isEmpty(responseId)) {
					final String callbackId = message.optString(CALLBACK_ID);
					JsCallback responseCallback = null;

					if (callbackId != null && !callbackId.equals("")) {
						// Replies to the page as {responseId: callbackId, responseData}. The reply
						// goes through queueOrDispatch, so it is buffered if a page load is
						// pending.
						responseCallback = new JsCallback() {
							@Override
							public final void onResponse(Object responseData) {
								try {
									JSONObject msg = new JSONObject();
									msg.put(RESPONSE_ID, callbackId);
									msg.put(RESPONSE_DATA, responseData);
									queueOrDispatch(msg);
								} catch (Throwable e) {
									YLog.error(TAG, e);
								}
							}

							@Override
							public void onError(String errCode, String errMsg) {
							}
						};
					} else {
						// The page asked for no reply, so the handler still gets a callback, but
						// it discards what is passed to it.
						responseCallback = new JsCallback() {
							@Override
							public void onResponse(Object data) {
								// no op
							}

							@Override
							public void onError(String errCode, String errMsg) {
							}
						};
					}
					String handlerName = message.optString(HANDLER_NAME);
					if (handlerName != null && !handlerName.equals("")) {
						JsRequestHandler handler = this.messageHandlers.get(handlerName);
						if (handler != null) {
							try {
								String data = message.optString(DATA);
								// The payload type is chosen by its first character. For example,
								// "[1,2]" reaches the handler as a two-element JSONArray.
								// optString gives "" for a missing key, which reaches the handler
								// as null.
								if (data.startsWith("{")) {
									JSONObject json = new JSONObject(data);
									handler.handle(json, responseCallback);
								} else if (data.startsWith("[")) {
									JSONArray jsonArray = new JSONArray(data);
									handler.handle(jsonArray, responseCallback);
								} else {
									data = data.equals("") ? null : data;
									handler.handle(data, responseCallback);
								}
							} catch (Throwable e) {
								YLog.error(TAG, e);
							}
						} else {
							YLog.error("WVJSBridgeClient returnValueFromJavaScript", "no such handler " + handlerName);
							// Tells the page through the brdigeEventHandler event with type
							// ApiUnSupportedEvent and apiUri set to the handler name.
							notifyApiUnsupported(handlerName);
							continue;
						}
					} else {
						continue;
					}
				} else {
					JsCallback callback = (JsCallback) responseCallbacks.get(responseId);
					if (callback == null) {
						continue;
					}
					// get throws if responseData is absent; the outer catch then logs the error
					// and the callback stays registered.
					Object responseData = message.get(RESPONSE_DATA);
					callback.onResponse(responseData);
					// Removal happens after onResponse, so a callback that throws stays in the
					// map.
					responseCallbacks.remove(responseId);
				}

			} catch (Throwable e) {
				YLog.error(TAG, e);
			}
		}
	}

	private void queueOrDispatch(JSONObject msg) {
		if (pendingMessages != null) {
			pendingMessages.add(msg);
		} else {
			dispatchMessage(msg);
		}
	}

	/**
	 * Backslashes are doubled first, so the backslashes added by the later replacements are not
	 * doubled again. The result can then sit inside the single-quoted JavaScript string.
	 */
	private void dispatchMessage(JSONObject msg) {
		WebView view = webViewRef.get();
		if (view != null && msg != null) {
			// escape the JSON so it can be embedded in a single-quoted JS string
			String messageJSON = msg.toString();
			messageJSON = messageJSON.replace("\\", "\\\\");
			messageJSON = messageJSON.replace("\"", "\\\"");
			messageJSON = messageJSON.replace("'", "\\'");
			messageJSON = messageJSON.replace("\n", "\\n");
			messageJSON = messageJSON.replace("\r", "\\r");
			messageJSON = messageJSON.replace("\f", "\\f");
			if (messageJSON != null) {
				YLog.info(TAG, "dispathMessage msg = " + messageJSON);
				evaluateJs(view, "javascript:dispatchMsgToJs('" + messageJSON + "')");
			}
		}
	}

	/**
	 * Runs the whole bridge script asset in the page after every finished load.
	 */
	private void dispatchBridgeReady(WebView view) {
		YLog.info(TAG, "xuwakao dispatchJSBridgeReadyEvent");
		evaluateJs(view, "javascript:" + BRIDGE_SCRIPT);
	}

	private void fetchJsQueue(WebView view) {
		evaluateJs(view, "javascript:WebViewJavascriptBridge._fetchQueue();");
	}

	/**
	 * For example, a callback passed while the counter is 3 is stored as "java_CB_3" and the
	 * counter becomes 4. A message without a callback carries no callbackId, so the page cannot
	 * answer it.
	 */
	private void doSend(Object bizData, JsCallback callback, String handlerName) {
		try {
			// {data: foo,callbackId:1,handlerName:""}
			JSONObject msg = new JSONObject();
			msg.put(DATA, bizData);

			if (callback != null) {
				String callbackId = "java_CB_" + callbackIdCounter++;
				msg.put(CALLBACK_ID, callbackId);
				responseCallbacks.put(callbackId, callback);
			}

			if (handlerName != null) {
				msg.put(HANDLER_NAME, handlerName);
			}
			queueOrDispatch(msg);
		} catch (Throwable e) {
			YLog.error(TAG, e);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		YLog.info(TAG, "load web url = " + url);
		boolean handled = true;
		Uri rui_url = Uri.parse(url);
		if (url.startsWith("weixin://wap/pay?appid")) {
			// 如果会话中启动微信支付,则用isntent的方式启动微信,如果是wap页面的链接,则仍然用wap页面轻定向的方式进行支付
			Intent in = new Intent("android.intent.action.VIEW");// intent必须写成这样
			// Hands the pay URL to whatever app handles VIEW for it. If nothing can start it, the
			// failure is only logged.
			Uri uri = Uri.parse(url);
			in.setData(uri);
			try {
				view.getContext().startActivity(in);
			} catch (Exception e) {
				YLog.info(TAG, "start weixin error " + e.toString());
			}
		} else if (url.startsWith("intent://platformapi/startapp?")) {
			Intent intent = null;
			try {
				try {
					// Adding the BROWSABLE category and clearing the component and selector leaves
					// the intent to be resolved from its action and data alone. If parsing fails,
					// intent stays null and the startActivity failure is caught and logged.
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					if (android.os.Build.VERSION.SDK_INT > 14) {
						intent.setSelector(null);
					}
				} catch (URISyntaxException e) {
					YLog.error(TAG, e.getMessage());
				}
				view.getContext().startActivity(intent);
			} catch (Exception e) {
				YLog.error(TAG, e.getMessage());
			}
		} else {
			MimeTypeMap.getSingleton();
			// The extension comes from the URL path alone, so "a/b.mp4" is routed to openVideo
			// instead of being loaded.
			String ext = MimeTypeMap.getFileExtensionFromUrl(url);
			if ("mp4".equalsIgnoreCase(ext)) {
				YLog.info(TAG, "mp4 url " + url);
				openVideo((Activity) view.getContext(), url);
			} else if (rui_url.getScheme().equalsIgnoreCase(SCHEME)) {
				// Other hosts on the bridge scheme are swallowed without any action.
				if (rui_url.getHost().equalsIgnoreCase(QUEUE_MESSAGE_HOST)) {
					fetchJsQueue(view);
				}
			} else {
				loadUrlOnUiThread(view, url);
			}
		}
		return handled;
	}

	private void loadUrlOnUiThread(final WebView webView, final String url) {
		if (webView != null && url != null) {
			TaskExecutor.postToMain(new Runnable() {
				@Override
				public void run() {
					try {
						webView.loadUrl(url);
					} catch (Exception e) {
						YLog.error(TAG, e);
					}
				}
			});
		}
	}

	/**
	 * On API 18 and below the script runs as a javascript: URL through loadUrl. Newer versions use
	 * evaluateJavascript on the main thread and fall back to loadUrl if it throws.
	 */
	private void evaluateJs(final WebView webView, final String script) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			loadUrlOnUiThread(webView, script);
			return;
		}
		if (webView == null || StringUtils.isEmpty(script)) {
			return;
		}
		TaskExecutor.postToMain(new Runnable() {
			@TargetApi(Build.VERSION_CODES.KITKAT)
			@Override
			public void run() {
				try {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
						try {
							webView.evaluateJavascript(script, null);
						} catch (Exception e) {
							YLog.error(TAG, e);
							YLog.warn(TAG, "switch to call loadUrl");
							webView.loadUrl(script);
						}
					}
				} catch (Exception e) {
					YLog.error(TAG, e);
				}
			}
		});
	}

	/**
	 * Any JSON failure here is logged, and no event is sent.
	 */
	private void notifyApiUnsupported(String apiUri) {
		try {
			JSONObject data = new JSONObject();
			data.put("type", API_UNSUPPORTED_EVENT);
			data.put("apiUri", apiUri);
			sendResponse(BRIDGE_EVENT_HANDLER, data);
		} catch (Exception e) {
			YLog.error(TAG, e);
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		YLog.info(TAG, "onLoadResource url = " + url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		YLog.error(TAG, "onReceivedError errorCode:" + errorCode + ",description:" + description + ",failingUrl:"
				+ failingUrl);
		view.clearView();
		loadUrlOnUiThread(view, "file:///android_asset/load_page_fail.html");
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		YLog.warn(TAG, "onReceivedSslError");
		if (sslProceedAllowed) {
			handler.proceed();
		} else {
			YLog.error(TAG, "[onReceivedSslError] webview sslError!!!!!! 当前网站证书非法或包含错误!!!!!!");
		}

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Only http and https starts clear the flag; other schemes leave it unchanged.
		if (!StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
			loading = false;
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		YLog.info(TAG, "web onPageFinished url = " + url);

		if (!currentUrl.equalsIgnoreCase(url)) {
			currentUrl = url;
		}
		// The bridge script is injected before the buffer is flushed, so buffered messages are
		// evaluated after it.
		dispatchBridgeReady(view);

		if (pendingMessages != null && !pendingMessages.isEmpty()) {
			for (JSONObject json : pendingMessages) {
				dispatchMessage(json);
			}
			pendingMessages.clear();
		}
		// From now on sends bypass the buffer until reset creates a new one.
		pendingMessages = null;
	}

	private void openVideo(Activity activity, String uri) {
	}

	/**
	 * Set from outside; onPageStarted is the only place in this class that changes it.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isLoading() {
		return loading;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void removeJsInterface(WebView webview, String name) {
		// Below Honeycomb nothing is removed.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			webview.removeJavascriptInterface(name);
		}
	}
}
