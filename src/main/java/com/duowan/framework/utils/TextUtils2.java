/*
 * Null checks; a null or zero-length sequence is empty, but whitespace is not.
 */
package com.duowan.framework.utils;

/**
 * 判空。
 */
public class TextUtils2 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }
}
