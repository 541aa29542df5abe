// Stand-in for the crash SDK: the log sink the app hands to CrashReport.init.
package com.yy.sdk.crashreport;

public interface CrashLogger {

    void verbose(String tag, String log);

    void verbose(String tag, String log, Throwable tr);

    void debug(String tag, String log);

    void debug(String tag, String log, Throwable tr);

    void info(String tag, String log);

    void info(String tag, String log, Throwable tr);

    void warn(String tag, String log);

    void warn(String tag, String log, Throwable tr);

    void warn(String tag, Throwable tr);

    void error(String tag, String log);

    void error(String tag, String log, Throwable tr);
}
