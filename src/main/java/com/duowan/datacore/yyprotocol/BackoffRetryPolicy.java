package com.duowan.datacore.yyprotocol;

import lombok.SneakyThrows;

/**
 * A default implementation of {@link RetryPolicy} which grows the timeout by a
 * backoff factor on each failure and rethrows the {@link EntError} once no
 * retries are left.
 */
public class BackoffRetryPolicy implements RetryPolicy {

    /**
     * Default timeout
     */
    public static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Default maximum number of retries
     */
    public static final int DEFAULT_MAX_RETRIES = 1;

    /**
     * Default backoff multiplier
     */
    public static final float DEFAULT_BACKOFF_FACTOR = 0.5f;

    /**
     * The current timeout
     */
    protected int timeout;

    /**
     * The current retry count
     */
    protected int retryCount;

    /**
     * The maximum number of retries
     */
    protected final int maxRetries;

    /**
     * The backoff multiplier for the policy
     */
    protected final float backoffFactor;

    /**
     * whether retry is enabled
     */
    protected boolean retryEnabled;

    /**
     * Constructor
     */
    public BackoffRetryPolicy() {
        this(DEFAULT_TIMEOUT, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_FACTOR, true);
    }

    /**
     * Constructor
     */
    public BackoffRetryPolicy(int initialTimeout, int maxAttempts, float backoffFactor) {
        this(initialTimeout, maxAttempts, backoffFactor, true);
    }

    /**
     * maxAttempts becomes maxRetries, the number of failures tolerated before onFailure rethrows.
     */
    public BackoffRetryPolicy(int initialTimeout, int maxAttempts, float backoffFactor, boolean isRetryEnabled) {
        timeout = initialTimeout;
        maxRetries = maxAttempts;
        this.backoffFactor = backoffFactor;
        retryEnabled = isRetryEnabled;
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public int getTimeout() {
        return timeout;
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Backoff the request
     *
     * @throws EntError The error to throw if no retry is allowed
     */
    @Override
    @SneakyThrows
    public void onFailure(EntError error) throws EntError {
        // The count rises before the check, so maxRetries 1 allows two attempts in total.
        retryCount++;
        // Compound assignment truncates the float result to int. With the defaults, 5000 becomes
        // 7500 after the first failure and 11250 after the second, which then rethrows. 5001 gives
        // 7501, not 7501.5.
        timeout += (timeout * backoffFactor);
        // retryEnabled is not consulted here; callers check isRetryEnabled themselves.
        if (!canRetry()) {
            throw error;
        }
    }

    @Override
    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    /**
     * Returns true of this policy has attempts remaining, false otherwise.
     */
    protected boolean canRetry() {
        return retryCount <= maxRetries;
    }
}
