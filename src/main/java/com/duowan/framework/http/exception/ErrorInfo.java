package com.duowan.framework.http.exception;

/**
 * 错误信息
 */
public interface ErrorInfo {
    /** 请求返回的错误,可为空
     *
     * @return
     */
    Exception getException();

    /** 错误信息
     *
     * @return
     */
    String getErrorMessage();
}
