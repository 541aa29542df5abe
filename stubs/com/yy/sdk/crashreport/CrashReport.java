// Stand-in for the crash SDK (crash upload service not rebuilt): start() puts a handler in front of
// the current default uncaught-exception handler. On a crash it writes a dump file (thread, stack
// trace, extra info and the user log file names) under <files>/crashreport/, tells the crash
// callback, then hands the exception on to the previous handler. Nothing is uploaded.
package com.yy.sdk.crashreport;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CrashReport {

    private static final String TAG = "CrashReport";

    public interface CrashCallback {
        void onCrashGenerated(String uuid, boolean isNative, String fileName);
    }

    private static Context appContext;
    private static String appId;
    private static String source;
    private static CrashLogger logger;
    private static String[] userLogList = new String[0];
    private static final Map<String, String> extInfo = new LinkedHashMap<String, String>();
    private static CrashCallback crashCallback;
    private static Thread.UncaughtExceptionHandler installed;

    public static void init(Context context, String id, String appSource, CrashLogger crashLogger) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appId = id;
        source = appSource;
        logger = crashLogger;
        if (logger != null) {
            logger.info(TAG, "init appId:" + appId + " source:" + source);
        }
    }

    public static void setUserLogList(String... files) {
        userLogList = files == null ? new String[0] : files.clone();
    }

    public static synchronized void setExtInfo(Map<String, String> info) {
        if (info != null) {
            extInfo.putAll(info);
        }
    }

    public static void setCrashCallback(CrashCallback callback) {
        crashCallback = callback;
    }

    /** Installs the crash handler once; a later start() keeps the handler already installed. */
    public static synchronized void start(Context context) {
        if (installed != null && Thread.getDefaultUncaughtExceptionHandler() == installed) {
            return;
        }
        if (appContext == null) {
            appContext = context;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        installed = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                onCrash(thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(installed);
        if (logger != null) {
            logger.info(TAG, "started, user logs:" + Arrays.toString(userLogList));
        }
    }

    private static void onCrash(Thread thread, Throwable throwable) {
        String uuid = UUID.randomUUID().toString();
        String fileName = null;
        try {
            File dir = new File(appContext.getFilesDir(), "crashreport");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            File dump = new File(dir, uuid + ".dmp");
            PrintWriter writer = new PrintWriter(new FileWriter(dump));
            try {
                writer.println("appId=" + appId + " source=" + source + " thread=" + thread.getName());
                synchronized (CrashReport.class) {
                    writer.println("ext=" + extInfo);
                }
                writer.println("userLogs=" + Arrays.toString(userLogList));
                throwable.printStackTrace(writer);
            } finally {
                writer.close();
            }
            fileName = dump.getAbsolutePath();
        } catch (Throwable e) {
            if (logger != null) {
                logger.error(TAG, "write dump failed", e);
            }
        }
        if (crashCallback != null) {
            try {
                crashCallback.onCrashGenerated(uuid, false, fileName);
            } catch (Throwable e) {
                if (logger != null) {
                    logger.error(TAG, "crash callback failed", e);
                }
            }
        }
    }
}
