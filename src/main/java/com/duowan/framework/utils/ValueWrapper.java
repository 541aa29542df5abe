/*
 * Wraps one possibly-null value, fixed at creation, and returns either that value or a
 * caller-given default when it is null.
 */
package com.duowan.framework.utils;

/**
 * 可能为 null 的值, 取值时给出缺省值。
 */
public final class ValueWrapper<T> {

    private final T value;

    private ValueWrapper(T value) {
        this.value = value;
    }

    public static <T> ValueWrapper<T> of(T value) {
        return new ValueWrapper<>(value);
    }

    public T getOrDefault(T defaultValue) {
        // A null default passes straight through, so the result can still be null.
        return value != null ? value : defaultValue;
    }

    /** 同 getOrDefault。 */
    public T orElse(T defaultValue) {
        return getOrDefault(defaultValue);
    }
}
