/*
 * Signals a missing cache key; CacheClient.get catches this CacheException subtype separately and
 * passes it to the error callback without wrapping it.
 */
package com.duowan.framework.cache;

public class NoSuchKeyException extends CacheException {

    private static final long serialVersionUID = 6921968875814792791L;

    public NoSuchKeyException() {
    }

    public NoSuchKeyException(String constructorName, String detailedMessage, Throwable originalException) {
        super(constructorName, detailedMessage, originalException);
    }

    public NoSuchKeyException(String constructorName, String detailedMessage) {
        super(constructorName, detailedMessage);
    }
}
