/*
 * Resolves a cache subdirectory. It prefers external storage unless internal is requested or
 * external storage is not mounted.
 */
package com.duowan.framework.http;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录。
 */
public class DiskCacheUtils {

    /**
     * 外部存储可用时在应用的外部缓存目录下, 否则在内部缓存目录下。
     */
    public static File getDiskCacheDir(Context context, String subDir) {
        return getCacheDir(context, false, subDir);
    }

    /**
     * @param internal true 时总用内部缓存目录
     */
    public static File getCacheDir(Context context, boolean internal, String subDir) {
        File base = null;
        if (!internal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so the internal cache
        // is the fallback.
        if (base == null) {
            base = context.getCacheDir();
        }
        // Only builds the path; the directory is not created here.
        return new File(base, subDir);
    }
}
