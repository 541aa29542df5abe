/*
 * Adapts a possibly null exception to the error info interface, falling back to a fixed message
 * when none is held.
 */
package com.duowan.framework.http.exception;

public class ExceptionErrorInfo implements ErrorInfo {

    private static final String UNKNOWN_ERROR_MESSAGE = "Unknown error";
    private final Exception exception;

    public ExceptionErrorInfo(Exception exception) {
        this.exception = exception;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public String getErrorMessage() {
        // A non-null exception without a message yields null, not the fallback text.
        return exception != null ? exception.getMessage() : UNKNOWN_ERROR_MESSAGE;
    }
}
