/*
 * Reports whether external storage is mounted read-write; MEDIA_MOUNTED excludes read-only mounts.
 */
package com.duowan.mobile.utils;

import android.os.Environment;

/**
 * 外部存储状态。
 */
public class StorageUtils {

    public static boolean isStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
