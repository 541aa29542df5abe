/*
 * Size and emptiness helpers for collections and maps that treat null as empty with size 0.
 */
package com.duowan.mobile.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 容器判空与长度, 均容许 null。
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    /** 最后一个元素的下标, 空容器为 -1。 */
    public static int lastIndex(Collection<?> c) {
        // Built on size, so null and empty both give -1, and a three-element list gives 2.
        return size(c) - 1;
    }
}
