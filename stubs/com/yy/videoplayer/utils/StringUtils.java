// Stand-in for the video player's string helper (com.yy.videoplayer.utils.StringUtils).
package com.yy.videoplayer.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
