/*
 * Routes SDK log calls either to an external LogSink or to a built-in formatter, and filters each
 * call by comparing the static logLevel against a threshold for that method. With a sink installed
 * through setExternalLogger, messages go to it tagged "[YYSDK]:" plus the owner's name. Without
 * one, the text is combined with the process id, the thread id, the owner and the caller's file
 * and line, which are read from the thread stack. Only the info methods pass that built line to
 * writeToFileAsync, which writes it to the log files on one background thread. The dumpStack
 * family prints stack frames through logInfo or logDebug.
 */
package com.duowan.mobile.utils;

import android.os.Process;

import com.bratevik.log.LogSink;
import com.duowan.framework.utils.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.IllegalFormatException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class SdkLogger {
    /**
     * A message is suppressed when this exceeds the method's threshold: above 0 for verbose, above
     * 1 for debug and logException, above 3 for info, above 5 for warn and above 7 for error. For
     * example, setLogLevel(2) drops verbose and debug but keeps info, warn and error. These
     * thresholds are separate from the LogLevel constants.
     */
    private static int logLevel = 0;
    /**
     * When this is non-null, every level method forwards to this sink and skips the built-in
     * formatting and file writing.
     */
    private static LogSink externalLogger = null;
    /**
     * 0x20000 is 131072, and the maximum below is twice that, 262144.
     */
    private static long logFileSizeThreshold = 0x20000L;
    private static long logFileSizeMax = logFileSizeThreshold * 2;

    /**
     * Created lazily by writeToFileAsync and dropped by setExternalLogger; its single thread keeps
     * file writes in submission order.
     */
    private static ExecutorService logExecutor = null;
    /**
     * The default filter for dumpStack, held in an AtomicReference so that setLogTag and getLogTag
     * see the latest value across threads.
     */
    private static AtomicReference<String> logTag = new AtomicReference<String>(
            "com.duowan.mobile");

    private static String getLogPrefix() {
        return "[YYSDK]";
    }

    /**
     * A null owner yields just the prefix; otherwise the owner's name follows a colon, so owner
     * "Net" gives "[YYSDK]:Net".
     */
    private static String buildLogTag(Object owner) {
        return owner == null ? getLogPrefix() : new StringBuilder(getLogPrefix())
                .append(':').append(getClassName(owner)).toString();
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void saveLogToFile(String feedbackText) {
        LogFileWriter.saveLog(feedbackText);
    }

    private static boolean isLogEnabled() {
    	return true;
    }

    /**
     * The argument must be a LogSink, or the cast throws ClassCastException. Shutting the executor
     * down lets writes already queued finish, and a later info call on the fallback path creates a
     * new executor.
     */
    public static void setExternalLogger(Object logger) {
        externalLogger = (LogSink) logger;

        // clear
        if (logExecutor != null) {
            logExecutor.shutdown();
            logExecutor = null;
        }
    }

    public static void logVerbose(Object owner, String format, Object... args) {
    	// isLogEnabled returns true, so only logLevel decides here. String.format runs after this
    	// check, so a suppressed call does no formatting.
    	if(logLevel > 0 || !isLogEnabled()){
    		return;
    	}

        // A mismatch between format and arguments, such as "%d" with a String, raises
        // IllegalFormatException; its stack trace is printed and the message is dropped.
        try {
            if (externalLogger != null) {
                String message = String.format(format, args);
                externalLogger.verbose(buildLogTag(owner), message);
            } else {
                String message = String.format(format, args);
                // These helpers read a fixed stack depth, so they must be called directly from
                // this public method; one more wrapper frame would make them report the wrong
                // location.
                String file = getCallerFileName();
                int line = getCallerLineNumber();
                buildLogMessage(LogLevel.LEVEL_VERBOSE, owner, file, line, message);
                getLogPrefix();
            }

        } catch (IllegalFormatException e) {
            e.printStackTrace();
        }
    }

    public static void logVerbose(Object owner, String text) {
    	if(logLevel > 0 || !isLogEnabled()){
    		return;
    	}

        if (externalLogger != null) {
            externalLogger.verbose(buildLogTag(owner), text);
        } else {
            int line = getCallerLineNumber();
            String file = getCallerFileName();
            buildLogMessage(LogLevel.LEVEL_VERBOSE, owner, file, line, text);
            getLogPrefix();
        }
    }

    public static void logDebug(Object owner, String format, Object... args) {
        if (logLevel > 1 || !isLogEnabled()) {
            return;
        }

        try {
            if (externalLogger != null) {
                String message = String.format(format, args);
                externalLogger.debug(buildLogTag(owner), message);
            } else {
                String message = String.format(format, args);
                String file = getCallerFileName();
                int line = getCallerLineNumber();
                buildLogMessage(LogLevel.LEVEL_DEBUG, owner, file, line, message);
                getLogPrefix();
            }
        } catch (IllegalFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text it was given, or an empty string when logLevel is above 1, so a caller can
     * log a value and reuse it in one expression.
     */
    public static String logDebug(Object owner, String text) {
        if (logLevel > 1) {
            text = "";
        } else if (isLogEnabled()) {
            if (externalLogger != null) {
                externalLogger.debug(buildLogTag(owner), text);
            } else {
                int line = getCallerLineNumber();
                String file = getCallerFileName();
                buildLogMessage(LogLevel.LEVEL_DEBUG, owner, file, line, text);
                getLogPrefix();
            }
        }

        return text;
    }

    /**
     * With a sink, the throwable goes to the sink's error method with an empty message. Otherwise
     * buildExceptionMessage assembles a line from the owner and the caller's method, file and
     * line.
     */
    public static void logException(Object owner, Throwable e) {
        if (logLevel > 1 || !isLogEnabled()) {
            return;
        }

        if (externalLogger != null) {
            externalLogger.error(buildLogTag(owner), "", e);
        } else {
            int line = getCallerLineNumber();
            String file = getCallerFileName();
            String method = getCallerMethodName();
            buildExceptionMessage(owner, method, file, line);
            getLogPrefix();
        }
    }

    /**
     * Unlike verbose and debug, info does not consult isLogEnabled. On the fallback path, its
     * built line is also queued for the log file.
     */
    public static void logInfo(Object owner, String format, Object... args) {
        if (logLevel > 3) {
            return;
        }

        try {
            if (externalLogger != null) {
                String message = String.format(format, args);
                externalLogger.info(buildLogTag(owner), message);
            } else {
                String message = String.format(format, args);
                int line = getCallerLineNumber();
                String file = getCallerFileName();
                message = buildLogMessage(LogLevel.LEVEL_INFO, owner, file, line, message);
                getLogPrefix();
                writeToFileAsync(message);
            }
        } catch (IllegalFormatException e) {
            e.printStackTrace();
        }
    }

    public static void logInfo(Object owner, String text) {
        if (logLevel > 3) {
            return;
        }

        if (externalLogger != null) {
            externalLogger.info(buildLogTag(owner), text);
        } else {
            int line = getCallerLineNumber();
            String file = getCallerFileName();
            text = buildLogMessage(LogLevel.LEVEL_INFO, owner, file, line, text);
            getLogPrefix();
            writeToFileAsync(text);
        }
    }

    public static void logWarn(Object owner, String format, Object... args) {
        if (logLevel > 5) {
            return;
        }

        // This catches any Exception, not only format errors, so an exception thrown by the sink
        // is also printed here and the call returns normally.
        try {
            if (externalLogger != null) {
                String message = String.format(format, args);
                externalLogger.warn(buildLogTag(owner), message);
            } else {
                String message = String.format(format, args);
                int line = getCallerLineNumber();
                String file = getCallerFileName();
                buildLogMessage(LogLevel.LEVEL_WARN, owner, file, line, message);
                getLogPrefix();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logWarn(Object owner, String text) {
        if (logLevel > 5) {
            return;
        }

        if (externalLogger != null) {
            externalLogger.warn(buildLogTag(owner), text);
        } else {
            int line = getCallerLineNumber();
            String file = getCallerFileName();
            buildLogMessage(LogLevel.LEVEL_WARN, owner, file, line, text);
            getLogPrefix();
        }
    }

    /**
     * Follows the same path as the format overload of logWarn, with a threshold of 7, so error
     * messages survive every level up to 7.
     */
    public static void logError(Object owner, String format, Object... args) {
        if (logLevel > 7) {
            return;
        }

        try {
            if (externalLogger != null) {
                String message = String.format(format, args);
                externalLogger.error(buildLogTag(owner), message);
            } else {
                String message = String.format(format, args);
                int line = getCallerLineNumber();
                String file = getCallerFileName();
                buildLogMessage(LogLevel.LEVEL_ERROR, owner, file, line, message);
                if (args.length > 0 && (args[args.length - 1] instanceof Throwable)) {
                    getLogPrefix();
                } else {
                    getLogPrefix();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logError(Object owner, String text) {
        if (logLevel > 7) {
            return;
        }

        if (externalLogger != null) {
            externalLogger.error(buildLogTag(owner), text);
        } else {
            int line = getCallerLineNumber();
            String file = getCallerFileName();
            buildLogMessage(LogLevel.LEVEL_ERROR, owner, file, line, text);
            getLogPrefix();
        }
    }

    public static void logError(Object owner, Throwable e) {
        if (logLevel > 7) {
            return;
        }

        if (externalLogger != null) {
            externalLogger.error(buildLogTag(owner), "", e);
        } else {
            int line = getCallerLineNumber();
            String file = getCallerFileName();
            String method = getCallerMethodName();
            buildExceptionMessage(owner, method, file, line);
            getLogPrefix();
        }
    }

    /**
     * A String owner is used as it is, and any other object by the simple name of its runtime
     * class. A null owner makes owner.getClass() throw NullPointerException, so the fallback paths
     * need a non-null owner.
     */
    private static String getClassName(Object owner) {
        return owner instanceof String ? (String) owner : owner.getClass().getSimpleName();
    }

    public static String getFeedbackLogTag() {
        return "FeedBackLogString";
    }

    private static void logToFile(String text) {
        writeToFileAsync(text);
    }

    /**
     * The caller's thread only creates the executor when needed and queues the task; the write
     * itself happens on the executor thread.
     */
    private static void writeToFileAsync(final String content) {
        if (logExecutor == null) {
            logExecutor = Executors.newSingleThreadExecutor();
        }

        logExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // When storage is not writable, the content is dropped. Any Throwable from the
                // write is caught, so it ends inside the task.
                if (StorageUtils.isStorageWritable()) {
                    try {
                        String cachedPath = LogFileWriter.getCachedLogPath();
                        String logPath = LogFileWriter.getLogPath();
                        LogFileWriter.writeLogToFile(cachedPath, logPath, content);
                    } catch (Throwable e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("writeLogToFile fail, ").append(e);
                    }
                }
            }
        });
    }

    /**
     * Builds the first line, a newline, and then the full printStackTrace output, including
     * causes, and queues it all as one write.
     */
    private static void writeExceptionToFile(String first, Throwable e) {
        StringWriter writer = new StringWriter();
        writer.write(first);
        writer.write("\n");
        PrintWriter printer = new PrintWriter(writer);
        e.printStackTrace(printer);

        writeToFileAsync(writer.toString());
    }

    /**
     * The result looks like "E/: [YYSDK]Net Exception occurs at (P:123)(T:1) at run
     * (Foo.java:40)", with no separator between the prefix and the owner name.
     */
    private static String buildExceptionMessage(Object owner, String method, String file, int line) {
        StringBuilder builder = new StringBuilder();
        builder.append("E/: ");
        builder.append(getLogPrefix());
        builder.append(getClassName(owner));
        builder.append(" Exception occurs at ");
        builder.append("(P:").append(Process.myPid()).append(")");
        builder.append("(T:").append(Thread.currentThread().getId()).append(")");
        builder.append(" at ").append(method);
        builder.append(" (").append(file).append(":").append(line).append(")");
        return builder.toString();
    }

    private static String buildLogMessage(int level, Object owner, String file, int line, String text) {
        StringBuilder builder = new StringBuilder();

        switch (level) {
            case LogLevel.LEVEL_VERBOSE:
                builder.append("V/: ");
                break;
            case LogLevel.LEVEL_DEBUG:
                builder.append("D/: ");
                break;
            case LogLevel.LEVEL_INFO:
                builder.append("I/: ");
                break;
            case LogLevel.LEVEL_WARN:
                builder.append("W/: ");
                break;
            case LogLevel.LEVEL_ERROR:
                builder.append("E/: ");
                break;
            default:
                builder.append("I/: ");
        }
        builder.append(getLogPrefix());
        builder.append(text);
        builder.append("(P:").append(Process.myPid()).append(")");
        builder.append("(T:").append(Thread.currentThread().getId()).append(")");
        builder.append("(C:").append(getClassName(owner)).append(")");
        builder.append("at (").append(file).append(":").append(line).append(")");

        return builder.toString();
    }

    // index 4 is the frame of the code that called the public logging method
    private static int getCallerLineNumber() {
        // The depth assumes that the caller called a public log method, which called this helper.
        // When logLine calls logInfo or logDebug, the frame found is logLine's, so dumpStack lines
        // report that location.
        return Thread.currentThread().getStackTrace()[4].getLineNumber();
    }

    private static String getCallerFileName() {
        return Thread.currentThread().getStackTrace()[4].getFileName();
    }

    private static String getCallerMethodName() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }

    public static void dumpStack() {
        dumpStack(getLogPrefix(), getLogTag(), false, false);
    }

    public static void dumpStack(String tag) {
        dumpStack(tag, getLogTag(), false, false);
    }

    public static void dumpStack(String tag, String filter) {
        dumpStack(tag, filter, false, false);
    }

    /**
     * The trace is captured here, so it contains this class's own frames as well as the caller's.
     */
    public static void dumpStack(String tag, String filter, boolean onlyBus, boolean isInfo) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        dumpStack(stackTrace, tag, filter, onlyBus, isInfo);
    }

    public static void setLogTag(String newTag) {
        logTag.set(newTag);
    };

    public static String getLogTag() {
        return logTag.get();
    };

    public static void dumpStack(StackTraceElement[] stackTrace, String tag) {
        dumpStack(stackTrace, tag, getLogTag(), false, false);
    }

    /**
     * With onlyBus true, every frame is logged. Otherwise only frames whose text contains filter
     * are logged, and an empty filter logs none. For example, dumpStack() filters by the current
     * tag, "com.duowan.mobile" by default, so only frames from that package appear between the two
     * dashed lines.
     */
    public static void dumpStack(StackTraceElement[] stackTrace, String tag, String filter,
            boolean onlyBus, boolean isInfo) {
        String detail = "------------------------------------";
        logLine(tag, detail, isInfo);

        for (StackTraceElement ele : stackTrace) {
            String stack = ele.toString();
            if (!onlyBus && (StringUtils.isEmpty(filter) || stack.indexOf(filter) == -1)) {
                continue;
            }

            logLine(tag, stack, isInfo);
        }

        logLine(tag, detail, isInfo);
    }

    /**
     * isInfo chooses logInfo, which also writes to the file when no sink is set, over logDebug,
     * which is suppressed once logLevel exceeds 1.
     */
    private static void logLine(String tag, String line, boolean isInfo) {
        if (isInfo) {
            logInfo(tag, line);
        } else {
            logDebug(tag, line);
        }
    }

    /**
     * Renders the throwable as printStackTrace would, including its cause chain, into a string.
     */
    public static String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        tr.printStackTrace(pw);

        return sw.toString();
    }

    /**
     * Writes one frame per line for the current thread, including the frames of the stack capture
     * itself at the top.
     */
    public static String getCurrentStackTraceString() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        StackTraceElement[] eles = Thread.currentThread().getStackTrace();
        for (StackTraceElement ele : eles) {
            pw.println(ele.toString());
        }

        return sw.toString();
    }

    /**
     * Values passed to buildLogMessage to choose a line's marker; they are separate from the
     * logLevel thresholds that decide suppression.
     */
    public static class LogLevel {
        public static final int LEVEL_VERBOSE = 1;
        public static final int LEVEL_DEBUG = 2;
        public static final int LEVEL_INFO = 3;
        public static final int LEVEL_WARN = 4;
        public static final int LEVEL_ERROR = 5;

    }

}
