/*
 * Starts crash reporting with a fixed map of build and dependency labels and registers a callback
 * for each crash the SDK generates. The callback reports native crashes to UncatchCrashReporter
 * with event 3 and then appends a text entry to uncaught_exception.txt in the log directory. Java
 * crashes are reported with event 2 only. That file is one of those CrashSdkHelper registers as a
 * user log.
 */
package com.duowan.yytvmain.crash;

import android.content.Context;

import com.duowan.framework.core.AppDirs;
import com.duowan.framework.crash.UncatchCrashReporter;
import com.duowan.framework.utils.DateUtils;
import com.duowan.framework.utils.FileUtils;
import com.yy.sdk.crashreport.CrashReport;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class CrashSdkInit {
    public static final String TAG = "CrashSdk";

    public CrashSdkInit() {
    }

    public static void initCrashSdk(Context context) {
        Map<String, String> sExtInfo = new HashMap();
        sExtInfo.put("crashreportsdk", "1.61");
        sExtInfo.put("hiido_statis", "3.4.39");
        sExtInfo.put("build", "20180321-373-r2048628");
        sExtInfo.put("branch", "yytvmain-android");
        YLog.info("CrashSdk", "[initCrashSDK] sExtInfo=" + sExtInfo);
        // The callback is registered only after init returns, and init swallows its own failures,
        // so the callback is set even if SDK initialisation failed.
        CrashSdkHelper.getInstance().init(context, sExtInfo);
        CrashReport.setCrashCallback(new CrashReport.CrashCallback() {
            @Override
            public void onCrashGenerated(String uuid, boolean isNative, String fileName) {
                YLog.error("crashCallback", "crashId:" + uuid + " isNativeCrash:" + isNative + " dumpFile:" + fileName);

                if (isNative) {
                    UncatchCrashReporter.handleEvent(3, null);
                    CrashSdkInit.writeNativeCrashToLog(uuid, fileName);
                } else{
                    UncatchCrashReporter.handleEvent(2, null);
                }

            }
        });
    }

    /**
     * Appends one entry holding the crash id and dump file path, with a millisecond timestamp, to
     * uncaught_exception.txt. Failures in formatting or writing are logged and never propagate
     * into the crash callback.
     */
    private static void writeNativeCrashToLog(String uuid, String fileName) {
        String timeStr = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            timeStr = DateUtils.getDateFormat("yyyy-MM-dd kk:mm:ss.SSS").format(calendar.getTime());
        } catch (Throwable e) {
            YLog.error("CrashSdk", "writeNativeCrashToLog");
        }

        try {
            if (timeStr == null) {
                timeStr = "";
            }

            String logDir = AppDirs.Paths.logDir;
            String errorMsg = " Exception occurs at java.lang.Throwable: NativeCrashException : \ncrashId:" + uuid + "\ndumpFile:" + fileName;
            File logFile = new File(logDir, "uncaught_exception.txt");
            // 2097152 bytes is 2 × 1024 × 1024, so a file over 2 MiB is deleted and the next write
            // starts a new file. A file of exactly 2097152 bytes is kept.
            if (logFile.exists() && logFile.length() > 2097152L) {
                try {
                    logFile.delete();
                    logFile = new File(logDir, "uncaught_exception.txt");
                } catch (Exception e) {
                    YLog.error("CrashHandler", " delete" + e.toString());
                }
            }

            // The leading blank line separates each entry from the previous one in the shared
            // file.
            String writings = "\n\n" + timeStr + " " + errorMsg;
            FileUtils.writeBytes(logFile, writings.getBytes(), true, true);
        } catch (Exception e) {
            YLog.error("CrashSdk", e);
        }

    }
}
