package com.duowan.framework.utils;

/**
 * 规范网页地址。
 */
public class UrlFormatter {

    /**
     * 去掉首尾空白; 没有协议头时补上 http://。
     */
    public static String format(String url) {
        // Null gives an empty string instead of throwing.
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        if (trimmed.length() == 0 || trimmed.contains("://") || trimmed.startsWith("about:")
                || trimmed.startsWith("javascript:") || trimmed.startsWith("file:")) {
            return trimmed;
        }
        return "http://" + trimmed;
    }
}
