/*
 * Collects the crash log file name, extension and map keys; CrashHandler appends uncaught
 * exception traces to the file named by UNCAUGHT_EXCEPTION_FILE in the log directory.
 */
package com.duowan.framework.crash;

public class CrashConstants {

    // 日志文件扩展名
    public static final String   FILE_EXTENSION  = ".cp";

    // 日志文件名
    public final static String   UNCAUGHT_EXCEPTION_FILE  = "uncaught_exception.txt";

    public final static String   UNCAUGHT_EXCEPTION_KEY = "uncaught_exception";

    public final static String   VERSION_NAME_KEY       = "versionName";

    public final static String   VERSION_CODE_KEY       = "versionCode";

    public final static String   STACK_TRACE_KEY        = "STACK_TRACE";

    public final static String   TAG                              = "CrashHandler";
}
