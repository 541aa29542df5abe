/*
 * Generic response envelope that Gson fills from the JSON keys code, message and data.
 * RepositoryUtils.unwrapResponse treats code 0 as success and emits data, and turns any other code
 * into a ResponseException.
 */
package com.duowan.framework.repository;

import com.google.gson.annotations.SerializedName;

public abstract class BaseNetResponse<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Protected so subclasses can read or set the payload directly.
     */
    @SerializedName("data")
    protected T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseNetResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

}
