/*
 * Emptiness checks for strings, collections, maps and int arrays, plus string equality; every
 * check accepts null and treats it as empty or equal-to-null.
 */
package com.duowan.framework.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 字符串与容器的判空、比较。
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 与 isEmpty 不同, 只含空白的字符串也算空。
     */
    public static boolean isNullOrEmpty(String s) {
        // trim() strips every char up to U+0020, so " \t" counts as empty here even though
        // isEmpty(" \t") is false.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal; null against any non-null string is not.
        return a == null ? b == null : a.equals(b);
    }
}
