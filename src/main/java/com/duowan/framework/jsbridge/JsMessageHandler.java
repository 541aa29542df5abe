/*
 * Contract for the native side of the bridge. The JavaScript-facing classes pass raw messages and
 * not-found reports here, while native code registers named handlers and sends requests or
 * responses back to JavaScript.
 */
package com.duowan.framework.jsbridge;

/**
 * @Description Js Message Handler
 */
public interface JsMessageHandler {

    public abstract void sendCommand(String commandJson, String data);
    //接收js的web消息
    void handleMessage(String commandJson);
    //注册供JS调用的Native方法
    void registerHandler(String methodName, JsRequestHandler handler);
    void unregisterHandler(String methodName);
    void callHandler(String data);
    void sendResponse(String callbackId, Object data);
    //Java端调用JS端的方法
    void sendRequest(String methodName, Object data, JsCallback callback);

    void reset();

    void destroy();

    void onHandlerNotFound(String callbackId, String handlerName);
}
