/*
 * Checked exception with the usual message and cause constructors; retry policies take it in
 * onFailure and rethrow it once no retries remain.
 */
package com.duowan.datacore.yyprotocol;

public class EntError extends Exception {
    public EntError() {
        super();
    }

    public EntError(String message) {
        super(message);
    }

    public EntError(String message, Throwable cause) {
        super(message, cause);
    }

    public EntError(Throwable cause) {
        super(cause);
    }
}
