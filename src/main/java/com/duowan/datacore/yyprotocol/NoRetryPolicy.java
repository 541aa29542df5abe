/*
 * Backoff policy with zero retries: the first onFailure raises the count to 1, which exceeds 0, so
 * the error is rethrown.
 */
package com.duowan.datacore.yyprotocol;

/**
 * Never retry on error
 */
public class NoRetryPolicy extends BackoffRetryPolicy {
    public NoRetryPolicy() {
        super(DEFAULT_TIMEOUT, 0, DEFAULT_BACKOFF_FACTOR, true);
    }

}
