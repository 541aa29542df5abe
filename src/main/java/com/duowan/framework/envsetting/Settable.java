/*
 * View contract: set and read bound data, and toggle clickability.
 */
package com.duowan.framework.envsetting;

public interface Settable<T> {
    void setData(T data);
    T getData();

    void setClickable(boolean clickable);
    boolean isClickable();
}
