/*
 * Checked exception for cache read or write failures that also carries the key involved.
 */
package com.duowan.framework.cache;

/**
 * 缓存读写失败, 带出错的 key。
 */
public class CacheException extends Exception {

    private static final long serialVersionUID = -3171462711315785547L;

    /**
     * Null when the exception is built with the no-argument constructor.
     */
    private String key;

    public CacheException() {
    }

    public CacheException(String key, String detailedMessage) {
        super(detailedMessage);
        this.key = key;
    }

    public CacheException(String key, String detailedMessage, Throwable cause) {
        super(detailedMessage, cause);
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
