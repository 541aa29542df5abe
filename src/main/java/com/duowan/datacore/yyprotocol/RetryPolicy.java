package com.duowan.datacore.yyprotocol;

/**
 * Retry policy for a request.
 */
public interface RetryPolicy {

    /**
     * Returns the current timeout.
     */
    public int getTimeout();

    /**
     * Returns the current retry count.
     */
    public int getRetryCount();

    /**
     * Prepares for the next retry by applying a backoff to the timeout and recording the exception.
     * @param error The error from the previous attempt
     * @throws EntError In the event that the retry could not be performed
     */
    public void onFailure(EntError error) throws EntError;

    /**
     * Tells callers whether to retry at all. BackoffRetryPolicy.onFailure still counts and backs
     * off regardless of this flag.
     */
    boolean isRetryEnabled();
}
