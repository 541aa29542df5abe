/*
 * String checks, number parsing that never throws, and URL tests. safeParseInt and safeParseLong
 * return 0 for null, malformed or out-of-range text, and toInt and parseLong delegate to them.
 * isSkipUserAgent builds on isBlankUrl.
 */
package com.duowan.framework.utils;

/**
 * 字符串判断与数字解析。解析失败时返回 0, 不抛异常。
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int toInt(String s) {
        return safeParseInt(s);
    }

    public static int safeParseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // Trimming lets " 42 " parse as 42. "4.2" or "3000000000" throws NumberFormatException
            // and becomes 0, so a real 0 cannot be told apart from a failure.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long safeParseLong(String s) {
        if (s == null) {
            return 0L;
        }
        try {
            // Same rule as safeParseInt, with long's range: "9223372036854775808" overflows and
            // yields 0L.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long parseLong(String s) {
        return safeParseLong(s);
    }

    /**
     * 空白或 about:blank 的地址。
     */
    public static boolean isBlankUrl(String url) {
        // Compared after trimming and ignoring case, so " ABOUT:BLANK " also counts as blank.
        return url == null || url.trim().length() == 0 || "about:blank".equalsIgnoreCase(url.trim());
    }

    /**
     * 只有 http(s) 页面才按地址里的参数调整 UserAgent, 其余地址跳过。
     */
    public static boolean isSkipUserAgent(String url) {
        if (isBlankUrl(url)) {
            return true;
        }
        String lower = url.trim().toLowerCase();
        return !(lower.startsWith("http://") || lower.startsWith("https://"));
    }
}
