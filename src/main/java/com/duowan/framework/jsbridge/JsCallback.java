package com.duowan.framework.jsbridge;

/**
 * @Description JS Callback (Native-->H5)
 */
public interface JsCallback {
    /**
     * Carries a successful result back toward the H5 caller.
     */
    void onResponse(Object data);
    void onError(String errorCode, String errorMsg);
}
