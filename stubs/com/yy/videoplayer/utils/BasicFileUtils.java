// Stand-in for the video player's file helper (com.yy.videoplayer.utils.BasicFileUtils).
package com.yy.videoplayer.utils;

import android.os.Environment;

public class BasicFileUtils {

    public static boolean externalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
