/*
 * Holds app-wide settings in one shared instance: the Context, the debug and log flags, the
 * storage mode and several working directories. setContext must run first, because it seeds the
 * debug flag, and the directory setters, getInternalDir and the storage watcher all read the
 * stored context. Each directory setter resolves a subpath through DiskCacheUtils, creates the
 * directory if it is missing and keeps the File for the matching getter. Whether external storage
 * is readable or writable is worked out on the first query. A broadcast receiver then keeps it
 * current by re-reading the mount state whenever media is mounted or removed.
 */
package com.duowan.framework.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.duowan.framework.cache.CacheClientFactory;
import com.duowan.framework.http.DiskCacheUtils;
import com.duowan.framework.taskexecutor.TaskExecutor;
import com.duowan.framework.utils.prefs.CommonPrefs;

import java.io.File;

import tv.yy.com.ylog.YLog;

public class BasicConfig {
    /**
     * 只用内部存储空间
     */
    public static final int MODE_INTERNAL = 0;
    /**
     * 只用外部存储空间
     */
    public static final int MODE_EXTERNAL = 1;
    /**
     * 根据情况优先使用SD卡
     */
    public static final int MODE_AUTO = 2;
    private static final String TAG = "BasicConfig";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static BasicConfig instance = new BasicConfig();
    /**
     * 当前工作模式
     */
    public int currentMode = MODE_AUTO;
    /**
     * 保存第一次设置的存储模式。-1表示没有设置
     */
    public int savedMode = -1;
    /**
     * 对外部存储可读
     */
    boolean canRead = false;
    /**
     * 对外部存储可写
     */
    boolean canWrite = false;
    /**
     * 是否强制忽略存储设备
     */
    private boolean ignoreStorage = false;
    /**
     * Null until setContext is called. The storage watcher methods check for null and log instead
     * of failing.
     */
    private Context context;
    /**
     * 是否调试模式
     */
    private boolean debugMode;
    /**
     * 是否打印日志
     */
    private boolean logEnabled;
    private File baseDir;
    private File cacheDir;
    /**
     * Cached by getInternalDir and reused while its path still ends with the requested subdir.
     */
    private File internalDir;
    /**
     * 配置文件路径
     */
    private File configDir;

    /**
     * 转盘路径
     */
    private File turntableDir;
    private File turntableTempDir;
    private File turntableBackupDir;

    /**
     * Registered against the stored context by startWatchingStorage and unregistered by
     * stopWatchingStorage.
     */
    BroadcastReceiver storageReceiver;

    /**
     * Set once by ensureInitialized, after the first storage check and receiver setup.
     */
    private volatile boolean initialized = false;


    public static BasicConfig getInstance() {
        return instance;
    }

    /**
     * 是否忽略存储设备
     */
    public boolean getIgnoreStorage() {
        return ignoreStorage;
    }

    /**
     * 设置是否忽略存储设备
     */
    public void setIgnoreStorage(boolean ignore) {
        this.ignoreStorage = ignore;
    }

    /**
     * 在SD卡和内部存储间切换
     *
     * @param mode 存储模式
     */
    public void setMode(int mode) {
        // e.g. setMode(MODE_EXTERNAL) followed by setMode(MODE_INTERNAL) leaves currentMode at 0
        // and savedMode at 1, so restoreMode goes back to external.
        this.currentMode = mode;
        if (savedMode == -1) {
            savedMode = mode;
        }
    }

    /**
     * 恢复保存的存储模式，没有保存时使用内部存储
     */
    public void restoreMode() {
        // No mode was ever set, so fall back to MODE_INTERNAL rather than to MODE_AUTO,
        // currentMode's starting value.
        if (savedMode == -1) {
            currentMode = MODE_INTERNAL;
        } else {
            currentMode = savedMode;
        }
    }

    /**
     * 返回Context
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * 设置Context并初始化调试模式
     */
    public void setContext(Context context) {
        this.context = context;

        // Reads CommonPrefs and the package info, so the context has to be stored before this
        // runs.
        initDebugMode();
    }

    /**
     * 是否处于调试(开发)模式
     */
    public boolean getDebugMode() {
        return debugMode;
    }

    /**
     * 设置是否处于调试(开发)模式
     */
    public void setDebugMode(boolean enabled) {
        this.debugMode = enabled;
    }

    /**
     * Sets debugMode from whether the installed package is marked debuggable. If the package
     * lookup fails, the exception is logged and debugMode keeps its current value.
     */
    private void loadDebugFlag() {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            YLog.logException(TAG, e);
        }
        if (info != null) {
            setDebugMode((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0);
        }
    }

    private void initDebugMode() {
        CommonPrefs commonPrefs = CommonPrefs.getInstance();
        // A stored misDebugMode value is used at once, and five seconds later the package flag
        // replaces it. Without a stored value, the package flag is read immediately.
        if(commonPrefs.contains("misDebugMode")){
            debugMode=commonPrefs.getBoolean("misDebugMode",false);
            // 先用保存的值，延迟后再从应用信息读取
            TaskExecutor.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    loadDebugFlag();
                }
            }, 5000L);
        }else{
            loadDebugFlag();
        }
    }

    public boolean getLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    /**
     * @return 缓存路径
     */
    public File getCacheDir() {
        return cacheDir;
    }

    /**
     * 清缓存 后达到限制的大小
     */
    public void trimCache(long descSize) {
        // Passes the size as a string to CacheClientFactory.initPrivateCache, which does the
        // actual trimming.
        CacheClientFactory.initPrivateCache(String.valueOf(descSize));
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        CacheClientFactory.clearPrivateCache();
    }

    /**
     * 设置缓存路径
     *
     * @param subDir 以模式路径为基准的相对路径
     */
    public void setCacheDir(String subDir) {
        // An existing directory is reused. A null result from DiskCacheUtils skips creation and is
        // stored as the cache dir.
        File cacheDir = DiskCacheUtils.getDiskCacheDir(this.context, subDir);
        if (cacheDir != null) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        this.cacheDir = cacheDir;
    }


    /**
     * @return 配置路径
     */
    public File getConfigDir() {
        return configDir;
    }

    /**
     * 设置配置路径
     *
     * @param subDir 以模式路径为基准的相对路径
     */
    public void setConfigDir(String subDir) {
        // Failures are logged, not thrown. If mkdirs fails, configDir still points at the
        // directory that could not be created.
        try {
            configDir = DiskCacheUtils.getDiskCacheDir(context, subDir);

            if(!configDir.exists() && !configDir.mkdirs()) {
                YLog.warn(TAG, "Can't create config dir " + configDir);
            }
        } catch (Exception e) {
            YLog.error(TAG, "Set config dir error", e);
        }
    }

    /**
     * @return 转盘路径
     */
    public File getTurntableDir() {
        return turntableDir;
    }

    /**
     * 设置转盘路径
     *
     * @param subdir 以模式路径为基准的相对路径
     */
    public void setTurntableDir(String subdir) {
        // Resolves, creates and logs the same way setConfigDir does.
        try {
            turntableDir = DiskCacheUtils.getDiskCacheDir(context, subdir);

            if (!turntableDir.exists() && !turntableDir.mkdirs()) {
                YLog.warn(TAG, "Can't create turntable dir " + turntableDir);
            }
        } catch (Exception e) {
            YLog.error(TAG, "Set turntable dir error", e);
        }
    }

    /**
     * @return 转盘临时路径
     */
    public File getTurntableTempDir() {
        return turntableTempDir;
    }

    /**
     * 设置转盘临时路径
     *
     * @param subdir 以模式路径为基准的相对路径
     */
    public void setTurntableTempDir(String subdir) {
        // Resolves, creates and logs the same way setConfigDir does.
        try {
            turntableTempDir = DiskCacheUtils.getDiskCacheDir(context, subdir);

            if (!turntableTempDir.exists() && !turntableTempDir.mkdirs()) {
                YLog.warn(TAG, "Can't create turntable dir " + turntableTempDir);
            }
        } catch (Exception e) {
            YLog.error(TAG, "Set turntable dir error", e);
        }
    }

    /**
     * @return 转盘备份路径
     */
    public File getTurntableBackupDir() {
        return turntableBackupDir;
    }

    /**
     * 设置转盘备份路径
     *
     * @param turntabledir 以模式路径为基准的相对路径
     */
    public void setTurntableBackupDir(String turntabledir) {
        // Resolves, creates and logs the same way setConfigDir does.
        try {
            turntableBackupDir = DiskCacheUtils.getDiskCacheDir(context, turntabledir);

            if (!turntableBackupDir.exists() && !turntableBackupDir.mkdirs()) {
                YLog.warn(TAG, "Can't create turntable dir " + turntableBackupDir);
            }
        } catch (Exception e) {
            YLog.error(TAG, "Set turntable dir error", e);
        }
    }

    /**
     * 获取应用程序存储路径
     *
     * @param subdir 以模式路径为基准的相对路径
     */
    public File getInternalDir(String subdir) {
        // Resolves again only when nothing is cached or the cached path doesn't end with subdir.
        // e.g. calling with "a" then "b" resolves twice, while calling with "a" a second time
        // reuses the cached File.
        if (internalDir == null || !internalDir.getAbsolutePath().endsWith(subdir) ) {
            try {
                internalDir = DiskCacheUtils.getCacheDir(context, true, subdir);

                if (!internalDir.exists() && !internalDir.mkdirs()) {
                    YLog.warn(TAG, "Can't create turntable dir " + internalDir);
                }
            } catch (Exception e) {
                YLog.error(TAG, "Set Internal dir error", e);
            }
        }
        return internalDir;
    }

    /**
     * 外部存储是否可读
     */
    public boolean isReadable() {
        // The first call runs the state check and starts the receiver.
        ensureInitialized();
        return canRead;
    }

    /**
     * 外部存储是否可写
     */
    public boolean isWritable() {
        ensureInitialized();
        return canWrite;
    }

    /**
     * Synchronized around the initialized check, so concurrent first calls register only one
     * receiver.
     */
    public synchronized void ensureInitialized() {
        if (!initialized) {
            refreshStorageState();
            startWatchingStorage();
            initialized = true;
        }
    }

    /**
     * 检查外部存储子系统的状态并刷新
     */
    public synchronized void refreshStorageState() {
        String state = Environment.getExternalStorageState();

        // MEDIA_MOUNTED allows reading and writing, MEDIA_MOUNTED_READ_ONLY allows reading only,
        // and any other state, such as removed or unmounted, allows neither.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            canWrite = true;
            canRead = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            canRead = true;
            canWrite = false;
        } else {
            canWrite = false;
            canRead = false;
        }
    }

    /**
     * 检测外部存储子系统的变化
     */
    public synchronized void startWatchingStorage() {
        if (context == null) {
            YLog.warn(TAG, "mContext null when startWatchingExternalStorage");
            return;
        }

        // The receiver calls back into the synchronized refreshStorageState, so its refreshes are
        // serialized with the readable and writable queries.
        storageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                YLog.info("ExternalStorageReceiver", "Storage: " + intent.getData());
                // 每次存储子系统的状态发送变化都刷新一下
                refreshStorageState();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: URI, so without this data scheme the filter would match
        // none of them.
        filter.addDataScheme("file");
        // ensureInitialized calls this only once. Calling it directly again replaces
        // storageReceiver with a new registration.
        context.registerReceiver(storageReceiver, filter);
    }

    public synchronized void stopWatchingStorage() {
        if (context == null) {
            YLog.warn(TAG, "mContext null when stopWatchingExternalStorage");
            return;
        }

        if (storageReceiver != null) {
            // Unregisters against the stored context, so the receiver must have been registered
            // with this same context.
            context.unregisterReceiver(storageReceiver);
        }
    }
}
