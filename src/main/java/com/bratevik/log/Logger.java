/*
 * Static logging facade. Each call is compared with the shared level threshold and then either
 * handed to a pluggable LogSink with a tag built from the group object, or, when no sink is set,
 * formatted into a line with a level letter, process and thread ids, group name and caller file
 * and line. On the no-sink path, info lines are queued on a single-thread executor created on
 * first use, which appends them to a file through LogFile when LogSwitch allows. Installing a sink
 * shuts that executor down. The stack-dump helpers print filtered stack frames through logInfo or
 * logDebug.
 */
package com.bratevik.log;

import com.bratevik.log.LogSink;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.IllegalFormatException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class Logger {
    /**
     * Each method compares this with its own bound: verbose strings pass at 0 or below, debug at
     * 1, info at 3, warn at 5 and error at 7. At level 3, for example, verbose and debug strings
     * are dropped while info, warn and error pass.
     */
    private static int level = 0;
    /**
     * When null, messages take the internal formatting path instead of being handed to a sink.
     */
    private static LogSink sink = null;
    private static long minFileSize = 128 * 1024;
    private static long maxFileSize = 256 * 1024;
    /**
     * Created by the first asynchronous write; setLogSink shuts it down and clears it, so a later
     * write creates a new one.
     */
    private static ExecutorService writeExecutor = null;
    /**
     * Held in an AtomicReference so a tag set on one thread is seen by others; it is the default
     * filter for dumpCallStack and printStackElements.
     */
    private static AtomicReference<String> logTag = new AtomicReference<>("com.duowan.mobile");

    /** Log level constants */
    public static class LogLevel {
        public static final int VERBOSE = 1;
        public static final int DEBUG = 2;
        public static final int INFO = 3;
        public static final int WARN = 4;
        public static final int ERROR = 5;
    }

    private static String getLogPrefix() {
        return "[YYSDK]";
    }

    /**
     * A String group is used as written and any other object is named by its simple class name, so
     * a YYSdk instance gives "[YYSDK]:YYSdk" and null gives "[YYSDK]".
     */
    private static String buildTag(Object grp) {
        if (grp == null)
            return getLogPrefix();
        String tag = grp instanceof String ? (String) grp : grp.getClass().getSimpleName();
        return getLogPrefix() + ":" + tag;
    }

    /**
     * Set the log level threshold, higher values suppress more messages
     *
     * @param minLevel min log level
     */
    public static void setLogLevel(int minLevel) {
        level = minLevel;
    }

    /**
     * Set log root directory
     *
     * @param rootDir log root dir
     */
    public static void setLogDir(String rootDir) {
        LogFile.setLogDir(rootDir);
    }

    private static boolean isLogEnabled() {
        return true;
    }

    /**
     * Set log sink, if sink is null, use internal sink
     */
    public static void setLogSink(Object _sink) {
        // The cast throws ClassCastException for an object that is not a LogSink.
        // ExecutorService.shutdown still runs tasks already queued, so pending file writes finish.
        sink = (LogSink)_sink;
        if(writeExecutor != null) {
            writeExecutor.shutdown();
            writeExecutor = null;
        }
    }

    /**
     * Log a verbose message
     * </p>ex: Logger.logVerbose(this, "startVideo; cid=%d ", cid);
     */
    public static void logVerbose(Object grp, String fmt, Object... args) {
        // Formatting happens inside the try in both branches, so a bad pattern such as "%d" with a
        // String argument only prints the IllegalFormatException and drops the message.
        if (level <= 0 && isLogEnabled()) {
            try {
                String tag = null;
                if (sink != null) {
                    String message = String.format(fmt, args);
                    tag = buildTag(grp);
                    sink.verbose(tag, message);
                } else {
                    String message = String.format(fmt, args);
                    // The caller lookup reads a fixed stack depth, so it must be called directly
                    // from a public log method; any extra call in between changes which frame is
                    // reported.
                    int lineNum = getCallerLineNumber();
                    buildLogMessage(LogLevel.VERBOSE, grp,
                            getCallerFileName(), lineNum, message);
                    tag = getLogPrefix();
                }
            } catch (IllegalFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Log a verbose message
     * </p>ex: Logger.logVerbose(this, "startVideo; cid=%d ", cid);
     */
    public static void logVerbose(Object grp, String message) {
        String tag = null;
        if (level <= 0 && isLogEnabled()) {
            if (sink != null) {
                tag = buildTag(grp);
                sink.verbose(tag, message);
            } else {
                int lineNum = getCallerLineNumber();
                buildLogMessage(LogLevel.VERBOSE, grp, getCallerFileName(), lineNum,
                        message);
                tag = getLogPrefix();
            }
        }
    }

    /**
     * Log a debug message
     * </p>ex: Logger.logDebug(this, "startVideo; cid=%d ", cid);
     */
    public static void logDebug(Object grp, String fmt, Object... args) {
        String tag = null;
        if (level <= 1 && isLogEnabled()) {
            try {
                if (sink != null) {
                    String message = String.format(fmt, args);
                    tag = buildTag(grp);
                    sink.debug(tag, message);
                } else {
                    String message = String.format(fmt, args);
                    int lineNum = getCallerLineNumber();
                    buildLogMessage(LogLevel.DEBUG, grp,
                            getCallerFileName(), lineNum, message);
                    tag = getLogPrefix();
                }
            } catch (IllegalFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Log a debug message
     * </p>ex: Logger.logDebug(this, "startVideo; cid=%d ", cid);
     */
    public static String logDebug(Object grp, String message) {
        // Returns an empty string when the level filters the message out and the message itself
        // otherwise, so a caller can reuse the logged text.
        String tag = null;
        if (level > 1) {
            return "";
        }
        if (!isLogEnabled()) {
            return message;
        }
        if (sink != null) {
            tag = buildTag(grp);
            sink.debug(tag, message);
        } else {
            int lineNum = getCallerLineNumber();
            buildLogMessage(LogLevel.DEBUG, grp, getCallerFileName(), lineNum, message);
            tag = getLogPrefix();
        }
        return message;
    }

    /**
     * Log an exception
     *
     * @param grp exception group
     * @param cause exception cause
     */
    public static void logVerbose(Object grp, Throwable cause) {
        String tag = null;
        // The bound is LogLevel.VERBOSE (1), not 0 as in the string overloads, so at level 1
        // exceptions are still logged while verbose strings are not.
        if (level <= LogLevel.VERBOSE && isLogEnabled()) {
            if (sink != null) {
                tag = buildTag(grp);
                // The sink receives an empty message together with the cause.
                sink.printThrowable(tag, "", cause);
            } else {
                int lineNum = getCallerLineNumber();
                String fileName = getCallerFileName();
                String methodName = getCallerMethodName();
                buildExceptionMessage(grp, methodName,
                        fileName, lineNum);
                tag = getLogPrefix();
            }
        }
    }

    /**
     * Log an info message, written to the log file when no sink is set.
     * </p>ex: Logger.logInfo(this, "startVideo; cid=%d ", cid);
     */
    public static void logInfo(Object grp, String fmt, Object... args) {
        String tag = null;
        // isLogEnabled is not consulted here. Without a sink, the formatted line goes to
        // queueLogWrite, so the file append runs on the executor thread and not on the caller's.
        if (level <= LogLevel.INFO) {
            try {
                if (sink != null) {
                    String message = String.format(fmt, args);
                    tag = buildTag(grp);
                    sink.info(tag, message);
                } else {
                    String message = String.format(fmt, args);
                    int lineNum = getCallerLineNumber();
                    // The built line, not the bare message, is what gets queued for the file.
                    message = buildLogMessage(LogLevel.INFO, grp,
                            getCallerFileName(), lineNum, message);
                    tag = getLogPrefix();
                    queueLogWrite(message);
                }
            } catch (IllegalFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Log an info message, written to the log file when no sink is set.
     * </p>ex: Logger.logInfo(this, "startVideo; cid=%d ", cid);
     */
    public static void logInfo(Object grp, String message) {
        String tag = null;
        if (level <= LogLevel.INFO) {
            if (sink != null) {
                tag = buildTag(grp);
                sink.info(tag, message);
            } else {
                int lineNum = getCallerLineNumber();
                message = buildLogMessage(LogLevel.INFO, grp, getCallerFileName(),
                        lineNum, message);
                tag = getLogPrefix();
                queueLogWrite(message);
            }
        }
    }

    /**
     * Log a warning message
     * </p>ex: Logger.logWarn(this, "startVideo; cid=%d ", cid);
     */
    public static void logWarn(Object grp, String fmt, Object... args) {
        String tag = null;
        // Catches every Exception rather than only format errors, so a failure inside the sink is
        // printed instead of being thrown to the caller.
        if (level <= 5) {
            try {
                if (sink != null) {
                    String message = String.format(fmt, args);
                    tag = buildTag(grp);
                    sink.warn(tag, message);
                } else {
                    String message = String.format(fmt, args);
                    int lineNum = getCallerLineNumber();
                    message = buildLogMessage(LogLevel.WARN, grp,
                            getCallerFileName(), lineNum, message);
                    tag = getLogPrefix();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Log a warning message
     * </p>ex: Logger.logWarn(this, "startVideo; cid=%d ", cid);
     */
    public static void logWarn(Object grp, String message) {
        String tag = null;
        if (level <= 5) {
            if (sink != null) {
                tag = buildTag(grp);
                sink.warn(tag, message);
            } else {
                int lineNum = getCallerLineNumber();
                message = buildLogMessage(LogLevel.WARN, grp, getCallerFileName(),
                        lineNum, message);
                tag = getLogPrefix();
            }
        }
    }

    /**
     * Output error message
     *
     * @param grp log object
     * @param fmt format string, ex: "width = %d, height = %d"
     * @param args log arguments
     */
    public static void logError(Object grp, String fmt, Object... args) {
        String tag = null;
        // The bound 7 is above ERROR (5), so error output passes at every level up to 7.
        if (level <= 7) {
            try {
                if (sink != null) {
                    String message = String.format(fmt, args);
                    tag = buildTag(grp);
                    sink.error(tag, message);
                } else {
                    String message = String.format(fmt, args);
                    int lineNum = getCallerLineNumber();
                    message = buildLogMessage(LogLevel.ERROR, grp,
                            getCallerFileName(), lineNum, message);
                    if (args.length > 0
                            && args[args.length - 1] instanceof Throwable) {
                        tag = getLogPrefix();
                    } else {
                        tag = getLogPrefix();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Output error message
     *
     * @param grp log object
     * @param message log message
     */
    public static void logError(Object grp, String message) {
        String tag = null;
        if (level <= 7) {
            if (sink != null) {
                tag = buildTag(grp);
                sink.error(tag, message);
            } else {
                int lineNum = getCallerLineNumber();
                message = buildLogMessage(LogLevel.ERROR, grp, getCallerFileName(),
                        lineNum, message);
                tag = getLogPrefix();
            }
        }
    }

    /**
     * Output exception message
     *
     * @param grp log object
     * @param cause exception cause
     */
    public static void logError(Object grp, Throwable cause) {
        String tag = null;
        if (level <= 7) {
            if (sink != null) {
                tag = buildTag(grp);
                sink.printThrowable(tag, "", cause);
            } else {
                int lineNum = getCallerLineNumber();
                String fileName = getCallerFileName();
                String methodName = getCallerMethodName();
                String message = buildExceptionMessage(grp, methodName, fileName,
                        lineNum);
                tag = getLogPrefix();
            }
        }
    }

    /**
     * A null grp gives an empty name. Every no-sink path reaches this through buildLogMessage.
     */
    private static String toTagName(Object grp) {
        if (grp == null)
            return "";
        return grp instanceof String ? (String) grp : grp.getClass().getSimpleName();
    }

    /**
     * Get feedback log base name
     */
    public static String getFeedbackLogName() {
        return "FeedBackLogString";
    }

    private static void queueLogWrite(final String message) {
        writeLogAsync(message);
    }

    /**
     * A single worker thread runs appends in the order they were submitted, so file lines keep
     * call order. LogSwitch is read when each task runs, so switching file logging off also skips
     * lines already queued. Catching Throwable ends a failing append quietly and leaves later
     * tasks to run.
     */
    private static void writeLogAsync(final String content) {
        if(writeExecutor == null) {
            writeExecutor = Executors.newSingleThreadExecutor();
        }
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (LogSwitch.isFileLogEnabled()) {
                    try {
                        String logDir = LogFile.getLogDir();
                        String logFilename = LogFile.getLogFileName();
                        LogFile.appendToFile(logDir, logFilename, content);
                    } catch(Throwable e) {
                        String error = "writeLogToFile fail, " + e;
                    }
                }
            }
        });
    }

    /**
     * The message, a newline and the stack trace are built into one string and queued as a single
     * write, so no other queued line can fall between them.
     */
    private static void appendStackTrace(String message, Throwable cause) {
        StringWriter sw = new StringWriter();
        sw.write(message);
        sw.write("\n");
        PrintWriter printWriter = new PrintWriter(sw);
        cause.printStackTrace(printWriter);
        final String content = sw.toString();
        writeLogAsync(content);
    }

    private static String buildExceptionMessage(Object grp,
                                                String methodName, String fileName, int lineNum) {
        StringBuilder sb = new StringBuilder();
        sb.append("E/: ");
        sb.append(getLogPrefix());
        if (grp instanceof String)
            sb.append((String) grp);
        else if (grp != null)
            sb.append(grp.getClass().getSimpleName());
        sb.append(" Exception occurs at ");
        sb.append("(P:").append(android.os.Process.myPid()).append(")");
        sb.append("(T:").append(Thread.currentThread().getId()).append(")");
        sb.append(" at ").append(methodName);
        sb.append(" (" + fileName + ":" + lineNum + ")");
        return sb.toString();
    }

    /**
     * The level parameter hides the static level field inside this method. For INFO, group "YYSdk"
     * and message "hi" the result is "I/: [YYSDK]hi(P:<pid>)(T:<tid>)(C:YYSdk)at (YYSdk.java:26)";
     * an unknown level falls back to the "I/: " marker.
     */
    private static String buildLogMessage(int level, Object grp,
                                          String fileName, int lineNum, String message) {
        StringBuilder sb = new StringBuilder();
        switch (level) {
            case LogLevel.VERBOSE:
                sb.append("V/: ");
                break;
            case LogLevel.DEBUG:
                sb.append("D/: ");
                break;
            case LogLevel.INFO:
                sb.append("I/: ");
                break;
            case LogLevel.WARN:
                sb.append("W/: ");
                break;
            case LogLevel.ERROR:
                sb.append("E/: ");
                break;
            default:
                sb.append("I/: ");
        }
        sb.append(getLogPrefix());
        sb.append(message);
        sb.append("(P:").append(android.os.Process.myPid()).append(")");
        sb.append("(T:").append(Thread.currentThread().getId())
                .append(")");
        sb.append("(C:").append(toTagName(grp)).append(")");
        sb.append("at (" + fileName + ":" + lineNum + ")");
        return sb.toString();
    }

    /**
     * The three caller helpers read the same index, so file, line and method name agree only when
     * each is called directly from the public log method.
     */
    private static int getCallerLineNumber() {
        // Index 4 is the caller of the public logging method
        return Thread.currentThread().getStackTrace()[4].getLineNumber();
    }

    private static String getCallerFileName() {
        return Thread.currentThread().getStackTrace()[4].getFileName();
    }

    private static String getCallerMethodName() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }

    /**
     * Log current call stack
     */
    public static void dumpCallStack() {
        String prefix = getLogPrefix();
        dumpCallStack(prefix, getLogTag(), false, false);
    }

    /**
     * Log current call stack
     */
    public static void dumpCallStack(String prefix) {
        dumpCallStack(prefix, getLogTag(), false, false);
    }

    /**
     * Log current call stack
     *
     * @param filter only stack lines containing filter are logged; if empty, none are
     */
    public static void dumpCallStack(String prefix, String filter) {
        dumpCallStack(prefix, filter, false, false);
    }

    /**
     * Log current call stack
     *
     * @param appFilter only stack lines containing filter are logged; if empty, none are
     * @param isAll log all lines regardless of filter
     * @param isInfo whether write to info log or debug log
     */
    public static void dumpCallStack(String prefix, String appFilter, boolean isAll, boolean isInfo) {
        // The captured array also holds the frames of getStackTrace and dumpCallStack themselves;
        // they appear only if isAll is set or they match the filter.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        printStackElements(elements, prefix, appFilter, isAll, isInfo);
    }

    /**
     * Set log tag, call stack lines containing tag are logged
     */
    public static void setLogTag(String tag) {
        logTag.set(tag);
    }

    /**
     * Get log tag, call stack lines containing tag are logged
     */
    public static String getLogTag() {
        return logTag.get();
    }

    /**
     * Log stack elements, filtered by the log tag
     */
    public static void printStackElements(StackTraceElement[] elements, String prefix) {
        printStackElements(elements, prefix, getLogTag(), false, false);
    }

    /**
     * Log stack elements
     *
     * @param appFilter only stack lines containing filter are logged; if empty, none are
     * @param isAll log all lines regardless of filter
     * @param isInfo whether write to info log or debug log
     */
    public static void printStackElements(StackTraceElement[] elements, String prefix,
                                          String appFilter, boolean isAll, boolean isInfo) {

        logLine(prefix, "------------------------------------", isInfo);
        for (StackTraceElement elem : elements) {
            String message = elem.toString();
            // isAll takes precedence over the filter; otherwise a frame is logged when its text
            // contains appFilter. The dashed separators are logged in every case, even when no
            // frame matches.
            if (isAll || (!StringUtils.isEmpty(appFilter) && message.indexOf(appFilter) != -1)) {
                logLine(prefix, message, isInfo);
            }
        }
        logLine(prefix, "------------------------------------", isInfo);
    }

    /**
     * Debug output passes only at level 1 or below, so raising the level to 3 silences dumps with
     * isInfo false while dumps with isInfo true still appear.
     */
    private static void logLine(String prefix, String message, boolean isInfo) {
        if (isInfo) {
            logInfo(prefix, message);
        } else {
            logDebug(prefix, message);
        }
    }

    /**
     * Get stack trace string from throwable
     */
    public static String getStackTraceString(Throwable t) {
        // Uses Throwable.printStackTrace, so the text includes any "Caused by" chain as well as
        // the top trace.
        String string = null;
        StringWriter sw = new StringWriter();
        PrintWriter printWriter = new PrintWriter(sw);
        t.printStackTrace(printWriter);
        string = sw.toString();
        return string;
    }

    /**
     * Get current stack trace string
     */
    public static String getCurrentStackTraceString() {
        StringWriter sw = new StringWriter();
        PrintWriter printWriter = new PrintWriter(sw);

        // One line per frame, starting with the getStackTrace and getCurrentStackTraceString
        // frames.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : elements) {
            printWriter.println(element.toString());
        }

        return sw.toString();
    }
}
