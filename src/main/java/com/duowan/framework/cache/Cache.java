/*
 * Declares a keyed string cache: get delivers its value through callbacks rather than a return
 * value, and put takes an optional lifetime.
 */
package com.duowan.framework.cache;

/**
 * 提供数据缓存访问接口
 */
public interface Cache {

    /**
     * 文件缓存
     *
     */
    public void get(String key, ValueCallback2 callback);

    public void get(String key, ValueCallback2 callback, ErrorCallback errorCallback);

    public void put(String key, String valueJsonStr);

    public void put(String key, String valueJsonStr, long lifetime);

    public void remove(String key);

    public void clear();
}
