/*
 * Single-method callback that hands back one value of type T.
 */
package com.duowan.datacore.sdkwrapper.common;

/**
 * Receives one result.
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
