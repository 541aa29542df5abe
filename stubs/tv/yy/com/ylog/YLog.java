// Stand-in for the vendor log library: static log facade. Each line goes to the printers given to
// init (logcat only before init). When args are given, msg is a String.format pattern; a trailing
// Throwable argument also has its stack trace appended. Level names with no plain meaning
// (kw, kp, ...) are mapped from how this app calls them.
package tv.yy.com.ylog;

import android.util.Log;

import java.util.Arrays;

import tv.yy.com.ylog.printer.AndroidPrinter;
import tv.yy.com.ylog.printer.Printer;

public class YLog {

    private static volatile LogConfig config = new LogConfig.Builder().build();
    private static volatile Printer[] printers = {new AndroidPrinter()};

    public static void init(LogConfig logConfig, Printer... logPrinters) {
        config = logConfig;
        printers = logPrinters;
    }

    // ---- verbose ----
    public static void verbose(String tag, String msg, Object... args) { print(Log.VERBOSE, tag, msg, args); }
    public static void verboseFormat(String tag, String msg, Object... args) { print(Log.VERBOSE, tag, msg, args); }
    public static void kq(String tag, String msg, Object... args) { print(Log.VERBOSE, tag, msg, args); }

    // ---- debug ----
    public static void debug(String tag, String msg, Object... args) { print(Log.DEBUG, tag, msg, args); }
    public static void debugFormat(String tag, String msg, Object... args) { print(Log.DEBUG, tag, msg, args); }
    public static void d(String tag, String msg, Object... args) { print(Log.DEBUG, tag, msg, args); }
    public static void kp(String tag, String msg, Object... args) { print(Log.DEBUG, tag, msg, args); }
    public static void ld(String tag, String msg, Object... args) { print(Log.DEBUG, tag, msg, args); }

    // ---- info ----
    public static void info(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void infoFormat(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void i(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void iFormat(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void logInfo(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void log(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void logFormat(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void logArgs(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void record(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void kw(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void ki(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void kx(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }

    // ---- warn ----
    public static void warn(String tag, String msg, Object... args) { print(Log.WARN, tag, msg, args); }
    public static void warnFormat(String tag, String msg, Object... args) { print(Log.WARN, tag, msg, args); }
    public static void w(String tag, String msg, Object... args) { print(Log.WARN, tag, msg, args); }
    public static void wFormat(String tag, String msg, Object... args) { print(Log.WARN, tag, msg, args); }
    public static void logWarn(String tag, String msg, Object... args) { print(Log.WARN, tag, msg, args); }
    public static void lk(String tag, String msg, Object... args) { print(Log.WARN, tag, msg, args); }

    // ---- error ----
    public static void error(String tag, String msg, Object... args) { print(Log.ERROR, tag, msg, args); }
    public static void errorFormat(String tag, String msg, Object... args) { print(Log.ERROR, tag, msg, args); }
    public static void e(String tag, String msg, Object... args) { print(Log.ERROR, tag, msg, args); }
    public static void errorTagged(String tag, String msg, Object... args) { print(Log.ERROR, tag, msg, args); }
    public static void errorTaggedArgs(String tag, String msg, Object... args) { print(Log.ERROR, tag, msg, args); }

    /** Message only; written under the tag from LogConfig. */
    public static void logError(String msg) { print(Log.ERROR, config.tag, msg); }

    // ---- error with a Throwable: its stack trace is the message ----
    public static void error(String tag, Throwable t) { printThrowable(tag, t); }
    public static void errorThrowable(String tag, Throwable t) { printThrowable(tag, t); }
    public static void exception(String tag, Throwable t) { printThrowable(tag, t); }
    public static void logException(String tag, Throwable t) { printThrowable(tag, t); }
    public static void logError(String tag, Throwable t) { printThrowable(tag, t); }
    public static void ln(String tag, Throwable t) { printThrowable(tag, t); }

    private static void printThrowable(String tag, Throwable t) {
        print(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    static void print(int level, String tag, String msg, Object... args) {
        LogConfig c = config;
        if (level < c.logLevel) {
            return;
        }
        String text = String.valueOf(msg);
        if (args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (RuntimeException badPattern) {
                // Pattern and arguments disagree (e.g. %d given an object): keep both, unformatted.
                text = text + " " + Arrays.toString(args);
            }
            Object last = args[args.length - 1];
            if (last instanceof Throwable) {
                text = text + "\n" + Log.getStackTraceString((Throwable) last);
            }
        }
        for (Printer printer : printers) {
            printer.println(level, tag, text);
        }
    }
}
