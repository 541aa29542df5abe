/*
 * Checked exception for network connection failures, optionally wrapping the underlying cause.
 */
package com.duowan.framework.http.exception;

public class NetworkConnectionException extends Exception {

    public NetworkConnectionException() {
        super();
    }

    public NetworkConnectionException(Throwable e) {
        super(e);
    }
}
