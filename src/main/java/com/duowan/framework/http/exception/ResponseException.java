/*
 * Unchecked exception whose message is taken from a network response's message.
 */
package com.duowan.framework.http.exception;

import com.duowan.framework.repository.BaseNetResponse;

public class ResponseException extends RuntimeException {

    public <T> ResponseException(BaseNetResponse<T> result) {
        super(result.getMessage());
    }
}
