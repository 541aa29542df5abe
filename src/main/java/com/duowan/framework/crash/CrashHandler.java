/*
 * Installs itself as the process-wide default handler for uncaught exceptions and keeps the
 * handler it was given. On a crash it records the event with UncatchCrashReporter, appends a
 * timestamped stack trace to a log file, pauses briefly, then passes the exception on to the kept
 * handler. A failure in the recording steps is logged and does not stop that hand-off.
 */
package com.duowan.framework.crash;

import com.duowan.framework.core.AppDirs;
import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.DateUtils;
import com.duowan.framework.utils.FileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Calendar;

import tv.yy.com.ylog.YLog;

/**
 * 未捕获异常处理：记录崩溃日志后交给原处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Whatever handler is passed in receives each exception after this handler's own steps; with
     * null, nothing runs after them.
     */
    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable t) {
        //捕获后的额外处理
        try {
            UncatchCrashReporter.handleEvent(UncatchCrashReporter.TYPE_JAVA_CRASH, t);
            String stackTrace = stackTraceToString(t);
            saveCrashLog(stackTrace, t);
            // The pause is 1.5 s in debug mode and 1 s otherwise; if any step above throws, the
            // pause is skipped and only the original throwable is logged.
            if(BasicConfig.getInstance().getDebugMode()) {
                Thread.sleep(1500);
            } else {
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            YLog.error(TAG, t);
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, t);
        }
    }

    /**
     * A null throwable yields an empty string; trim drops the trailing newline that
     * printStackTrace leaves.
     */
    public String stackTraceToString(Throwable t) {
        final StringWriter writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        if (t != null) {
            t.printStackTrace(printWriter);
        }
        final String stacktrace = writer.toString();
        printWriter.close();

        return stacktrace.trim();
    }

    // 将异常信息追加保存到日志文件

    private void saveCrashLog(String stacktrace, Throwable t) {
        String date = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            DateFormat dt = DateUtils.getDateFormat("yyyy-MM-dd kk:mm:ss.SSS");
            date = dt.format(calendar.getTime());
        } catch (final Throwable t1) {
            YLog.info(TAG, stacktrace);
        }

        try {
            if (date == null) {
                date = "";
            }

            YLog.info(TAG, stacktrace);

            String folder = AppDirs.Paths.logDir;

            File file = new File(folder, CrashConstants.UNCAUGHT_EXCEPTION_FILE);
            // Once the log grows past 2 MB (2,097,152 bytes) it is deleted, so the new entry
            // starts a fresh file.
            if (file.exists() && file.length() > (1024 * 1024 * 2)) {
                try {
                    file.delete();
                    file = new File(folder, CrashConstants.UNCAUGHT_EXCEPTION_FILE);
                } catch (Exception e) {
                    YLog.info(TAG, " delete" + e.toString());
                }
            }

            // Each entry is a blank line, then the time (kk is the hour from 1 to 24) and the
            // trace; the time is empty if formatting failed.
            String excefptionStr = "\n\n" + date + " " + stacktrace;
            byte[] bytes = excefptionStr.getBytes();
            FileUtils.writeFile(file, bytes, true, true);

        } catch (Exception e) {
            YLog.error(TAG, e);
        }

    }

}
