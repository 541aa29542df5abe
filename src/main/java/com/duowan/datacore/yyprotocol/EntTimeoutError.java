/*
 * EntError subtype for a request that timed out; it adds no state and keeps the normal stack
 * trace.
 */
package com.duowan.datacore.yyprotocol;

public class EntTimeoutError extends EntError {
    public EntTimeoutError() {
        super();
    }

    public EntTimeoutError(String message) {
        super(message);
    }

    public EntTimeoutError(String message, Throwable cause) {
        super(message, cause);
    }

    public EntTimeoutError(Throwable cause) {
        super(cause);
    }
}
