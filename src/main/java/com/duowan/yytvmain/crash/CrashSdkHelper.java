/*
 * Sets up crash reporting for the app through a lazily created singleton. init installs
 * CrashHandler over the current default uncaught-exception handler, then initialises and starts
 * the CrashReport SDK with CrashLogAdapter for its logging. It registers four log files under the
 * app log directory and then attaches caller-supplied extra info. Any Throwable raised during
 * setup is logged and swallowed, so a failure never reaches the caller.
 */
package com.duowan.yytvmain.crash;

import android.content.Context;

import com.duowan.framework.core.AppDirs;
import com.duowan.framework.crash.CrashHandler;
import com.duowan.framework.utils.AppSourceUtils;
import com.yy.sdk.crashreport.CrashReport;

import java.io.File;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class CrashSdkHelper {
    public static final String TAG = "CrashSdkHelper";
    private static CrashSdkHelper instance;

    /**
     * Synchronized so that concurrent first calls cannot create two helpers.
     */
    public synchronized static CrashSdkHelper getInstance() {
        if (instance == null) {
            instance = new CrashSdkHelper();
        }

        return instance;
    }

    private CrashSdkHelper() {
    }

    public void init(Context context, Map<String, String> extraInfos) {
        try {
            // The previous default handler is read before the SDK is initialised and is passed to
            // CrashHandler; the new object is not kept in a field.
            new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
            CrashReport.init(context, "your-crashreport-app-id", AppSourceUtils.getAppSource(context), new CrashLogAdapter());
            String logDir = AppDirs.Paths.logDir;
            String userLogList = logDir + File.separator + "logs.txt";
            String MediaDump = logDir + File.separator + "sdklog" + File.separator + "mediaSdk-trans.txt";
            String playerLogFile = logDir + File.separator + "sdklog" + File.separator + "playercore.txt";
            String crashLogFile = logDir + File.separator + "uncaught_exception.txt";
            // crashLogFile names the same uncaught_exception.txt that CrashSdkInit appends native
            // crash entries to.
            CrashReport.setUserLogList(userLogList,crashLogFile, MediaDump, playerLogFile);
            CrashReport.start(context);
            YLog.info("CrashSdkHelper", "CrashReport setUserLogList:" + userLogList + " logDir:" + logDir + " sdkLogPath:" + MediaDump);
            // A null map skips setExtInfo; the SDK is already started by this point.
            if (extraInfos != null) {
                CrashReport.setExtInfo(extraInfos);
            }
        } catch (Throwable e) {
            YLog.error("CrashSdkHelper", e);
        }

    }
}
