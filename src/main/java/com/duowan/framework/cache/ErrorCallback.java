/*
 * Callback that receives the error of a cache read, or null when the read succeeded.
 */
package com.duowan.framework.cache;

/**
 * 缓存读取出错回调; 成功时收到 null。
 */
public interface ErrorCallback {

    void onError(CacheException exception);
}
