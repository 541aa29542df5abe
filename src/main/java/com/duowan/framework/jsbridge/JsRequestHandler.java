/*
 * Handles the data of one JavaScript request and answers through the given JsCallback.
 */
package com.duowan.framework.jsbridge;

/**
 *  @Description Native处理H5的请求
 */
public interface JsRequestHandler {
   void handle(Object data, JsCallback callback);
}
