/*
 * Measures and deletes the app's stored data in five areas: the internal and external cache dirs,
 * the files dir, the shared_prefs dir under /data/data/<package>, and the download directory from
 * AppDirs.Paths. getTotalCacheSize sums those areas with the recursive getDirSize and reports
 * whole megabytes. clearAllCache removes the same areas through deleteRecursively. Databases can
 * be removed separately but are counted in neither the total nor clearAllCache. The external cache
 * is only measured or cleared while external storage is mounted.
 */
package com.duowan.yytvmain.ui.helper;

import android.content.Context;
import android.os.Environment;

import com.duowan.framework.core.AppDirs;
import com.duowan.framework.utils.prefs.CommonPrefs;

import java.io.File;

import tv.yy.com.ylog.YLog;

/**
 * 清除缓存
 */
public class CacheCleaner {

    private static final String TAG = "CacheCleanUtil";

    /**
     * 获取缓存大小
     */
    public static long getTotalCacheSize(Context context) {
        long cacheInternalSize = getDirSize(context.getCacheDir());
        YLog.kw(TAG, " cacheInternalSize : " + cacheInternalSize);
        long cacheExternalSize = getExternalDirSize(context.getExternalCacheDir());
        YLog.kp(TAG, " cacheExternalSize : " + cacheExternalSize);
        long fileSize = getDirSize(context.getFilesDir());
        YLog.kp(TAG, " fileSize : " + fileSize);
        // The shared_prefs path is built by hand from the package name rather than asked from the
        // Context.
        long sharedPreferenceSize = getDirSize(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
        YLog.kp(TAG, " sharedPreferenceSize : " + sharedPreferenceSize);
        long customSize = getDirSize(new File(AppDirs.Paths.downloadDir));
        YLog.kp(TAG, " customSize : " + customSize);
        // The sum is in bytes, e.g. 3,000,000 + 1,000,000 gives 4,000,000, which toMegabytes turns
        // into 3.81 and rounds to 4.
        long totalCacheSize = cacheInternalSize + cacheExternalSize + sharedPreferenceSize + fileSize + customSize;
        YLog.kp(TAG, "TotalCacheSize : " + totalCacheSize);
        return toMegabytes(totalCacheSize);
    }


    /**
     * 清除app缓存--上面的getTotalCacheSize统计的范围清除
     *
     * @param context context
     */
    public static void clearAllCache(Context context) {
        // Each step removes a directory's contents and then the directory itself once it is empty;
        // clearSharedPrefs also clears the in-memory CommonPrefs.
        clearAppInternalCache(context);
        clearExternalCache(context);
        clearCustomDir(AppDirs.Paths.downloadDir);
        clearSharedPrefs(context);
        clearFilesDir(context);
    }

    /**
     * 清除app缓存
     */
    public static void clearAppInternalCache(Context context) {
        boolean del_internal = deleteRecursively(context.getCacheDir(), true);
        YLog.kw(TAG, "应用内部缓存 删除结果：" + del_internal);
    }

    /**
     * 清除外部存储缓存
     */
    public static void clearExternalCache(Context context) {
        // The external cache is skipped unless the state is MEDIA_MOUNTED, the same test
        // getExternalDirSize uses.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir(), true);
        }
    }


    /**
     * 清除app数据库
     */
    public static void clearDatabases(Context context) {
        File databases = new File("/data/data/" + context.getPackageName() + "/databases");
        deleteRecursively(databases, true);
    }

    /**
     * 清除app sharedPreference
     */
    public static void clearSharedPrefs(Context context) {
        File datas = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        deleteRecursively(datas, true);
        // Also resets the shared CommonPrefs instance through clear(), besides removing the files
        // on disk.
        CommonPrefs.getInstance().clear();
    }

    /**
     * 删除指定名称的数据库
     */
    public static void deleteDatabase(Context context, String name) {
        context.deleteDatabase(name);
    }

    /**
     * 删除files目录下文件
     */
    public static void clearFilesDir(Context context) {
        boolean del_file = deleteRecursively(context.getFilesDir(), true);
        YLog.kw(TAG, "files文件缓存 删除结果：" + del_file);
    }

    /**
     * 删除自定义目录下文件
     */
    public static void clearCustomDir(String dirPath) {
        deleteRecursively(new File(dirPath), true);
    }

    /**
     * 删除文件或文件夹
     *
     * @param dir:文件或文件夹
     * @param isIncludeDir:是否删除当前文件夹,false则不删除
     * @return 未发生异常时为true
     */
    private static boolean deleteRecursively(File dir, boolean isIncludeDir) {
        // deletedAll turns false only when an exception is thrown here; a delete() returning false
        // leaves it true, and results of the nested calls are not checked.
        boolean deletedAll = true;
        try {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    deleteRecursively(file, true);
                }
            }
            // A directory is deleted only if its listing is empty after the children pass, so a
            // child that stayed keeps its parent in place.
            if (isIncludeDir) {
                if (!dir.isDirectory()) {
                    dir.delete();
                } else {
                    if (dir.listFiles().length == 0) {
                        dir.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            deletedAll = false;
        }
        return deletedAll;
    }

    /**
     * Returns 0 for a null or missing dir, otherwise the byte lengths of all files below it summed
     * recursively; an exception stops the scan and the partial sum so far is returned.
     */
    public static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.exists()) {
            return 0;
        }
        long size = 0;
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getDirSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 单位换算
     */
    public static int toMegabytes(double size) {
        YLog.kp(TAG, "缓存大小:" + size / 1024 + "k");
        return (int) Math.round(size / 1024 / 1024);
    }

    /**
     * Returns 0 without scanning when external storage is not mounted.
     */
    public static long getExternalDirSize(File dir) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return getDirSize(dir);
        }
        return 0;
    }
}
