/*
 * A process-wide singleton that builds cache directory paths on internal or external storage and
 * tracks whether external storage is mounted and writable. init stores the context and folder
 * name. The first call to startExternalState then reads the media state and registers a receiver
 * that refreshes the two flags on mount and removal broadcasts. getDir and the query methods rely
 * on this state, so init must run before them. A query made before init sets the checked flag
 * while no context exists, and the receiver is then never registered.
 */
package com.yy.yylivekit.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;

import com.duowan.framework.utils.StringUtils;
import com.yy.yylivekit.log.AppLogger;

import java.io.File;

public final class FileStorageUtils {
    private static FileStorageUtils mInstance = new FileStorageUtils();

    private Context mContext;
    private String mLogDir;

    public static FileStorageUtils getInstance() {
        return mInstance;
    }

    boolean mExternalStorageAvailable = false;
    boolean mExternalStorageWriteable = false;
    BroadcastReceiver mExternalStorageReceiver;
    /**
     * Set after the first check, so later calls to startExternalState do nothing, even after
     * stopWatchingExternalStorage.
     */
    private volatile boolean mExternalStorageChecked = false;

    private boolean isExternalStorageRemovable() {
        // The platform call exists only from API 9, so on older versions storage is treated as
        // removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    private File getExternalCacheDir(Context context) {
        // The fallback name is set only when both the configured folder and the package name are
        // empty; otherwise mLogDir is used as given.
        if(StringUtils.isEmpty(mLogDir) && StringUtils.isEmpty(context.getApplicationInfo().packageName)) {
            mLogDir = "com.yy.yylivekit";
        }

        // The path is the external storage root plus mLogDir, not the app's own external cache
        // directory.
        return new File(Environment.getExternalStorageDirectory().getPath() + File.separator + mLogDir);
    }

    public final void init(Context context,String logDir){
        this.mContext = context;
        this.mLogDir = logDir;
        startExternalState();
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     * @param iInternal  Whether to use the internal cache dir
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public final File getDir(boolean iInternal, String uniqueName){
        Context context = mContext;
        final String cachePath;
        // The internal cache is used when asked for, or when external storage is both unavailable
        // and removable. With non-removable external storage the external path is chosen even when
        // it is not mounted.
        if (iInternal
                || (!getInstance().isExternalStorageAvailable()
                && isExternalStorageRemovable())) {
            cachePath = context.getCacheDir().getPath();
        } else {
            cachePath = getExternalCacheDir(context).getPath();
        }
        // Only builds the path; getDirAndCreate is the method that creates it.
        File dir = new File(cachePath + File.separator + uniqueName);

        return dir;
    }

    public final File getDirAndCreate(boolean iInternal, String uniqueName){
        File dir = getDir(iInternal,uniqueName);
        // A failed mkdirs is only logged and the path is still returned, so callers may get a
        // directory that does not exist.
        if(!dir.exists()){
            if(!dir.mkdirs()){
                AppLogger.error("FileStorageUtils","Can't create dir: " + dir.getAbsolutePath());
            }

        }
        return dir;
    }

    public final boolean isExternalStorageAvailable() {
        startExternalState();
        return mExternalStorageAvailable;
    }

    public final boolean isExternalStorageWriteable() {
        startExternalState();
        return mExternalStorageWriteable;
    }

    public final synchronized void startExternalState() {
        // The lock plus the flag make the check and the registration happen once per instance.
        if (!mExternalStorageChecked) {
            updateExternalStorageState();
            startWatchingExternalStorage();
            mExternalStorageChecked = true;
        }
    }

    public final synchronized void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Mounted means available and writable, a read-only mount means available but not
            // writable, and any other state clears both flags.
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
    }

    public final synchronized void startWatchingExternalStorage() {
        Context context = mContext;
        if(context == null){
            AppLogger.error("FileStorageUtils","mContext null when startWatchingExternalStorage");
            return;
        }
        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLogger.error("ExternalStorageReceiver", "Storage: " + intent.getData());
                FileStorageUtils.this.updateExternalStorageState();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: data URI, so the filter needs this scheme to match them.
        filter.addDataScheme("file");
        context.registerReceiver(mExternalStorageReceiver, filter);
    }

    public final synchronized void stopWatchingExternalStorage() {
        Context context = mContext;
        if(context == null){
            AppLogger.error("FileStorageUtils","mContext null when stopWatchingExternalStorage");
            return;
        }
        if(mExternalStorageReceiver != null) {
            // The receiver reference and the checked flag are kept, so later queries do not
            // restart watching.
            context.unregisterReceiver(mExternalStorageReceiver);
        }
    }

}
