/*
 * Callback that receives the string value read from the cache.
 */
package com.duowan.framework.cache;

/**
 * 缓存读取结果回调。
 */
public interface ValueCallback2 {

    void onValue(String value);
}
