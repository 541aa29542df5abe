/*
 * Mutable result holder: code defaults to 0, and message and data default to empty strings.
 */
package com.duowan.framework.module;

public class CallResult {
    public int code = 0;
    public String message = "";
    public Object data = "";

    public CallResult() {

    }

    public CallResult(int code) {
        this.code = code;
    }
}
