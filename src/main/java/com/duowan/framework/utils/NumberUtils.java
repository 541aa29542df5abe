/*
 * Formats a count for display: values below 10000, negatives included, come out as plain digits;
 * larger values are shown in 万 or 亿 units with one decimal that is cut off, never rounded.
 */
package com.duowan.framework.utils;

import java.util.Locale;

/**
 * 数字显示。
 */
public class NumberUtils {

    /**
     * 小于一万原样显示, 一万以上以"万"为单位, 一亿以上以"亿"为单位, 保留一位小数(去掉 .0)。
     * 例如 9999、1.2万、3亿。
     */
    public static String formatCount(long count) {
        if (count < 10000L) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            return oneDecimal(count / 10000.0) + "万";
        }
        return oneDecimal(count / 100000000.0) + "亿";
    }

    private static String oneDecimal(double value) {
        // The value is floored to one decimal before formatting. For example, 19999 gives 1.9999,
        // then "1.9", then "1.9万". 120000 gives "12.0", which is trimmed to "12万".
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
