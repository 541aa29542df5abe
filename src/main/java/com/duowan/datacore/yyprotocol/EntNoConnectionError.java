/*
 * EntError subtype for a missing connection; it skips stack trace capture, so building one is
 * cheap and its stack trace is left empty.
 */
package com.duowan.datacore.yyprotocol;

public class EntNoConnectionError extends EntError {
    public EntNoConnectionError() {
        super();
    }

    public EntNoConnectionError(String message) {
        super(message);
    }

    public EntNoConnectionError(String message, Throwable cause) {
        super(message, cause);
    }

    public EntNoConnectionError(Throwable cause) {
        super(cause);
    }

    @Override
    public Throwable fillInStackTrace() {
        return this; //don't fill stack trace
    }
}
