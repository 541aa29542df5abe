/*
 * Forwards every log call from the crash-report SDK's CrashLogger interface to YLog at the same
 * level. The overloads that take a Throwable append its string form to the message after "
 * throwable:", except error, which hands the Throwable to YLog as a separate argument.
 */
package com.duowan.yytvmain.crash;

import com.yy.sdk.crashreport.CrashLogger;

import tv.yy.com.ylog.YLog;

final class CrashLogAdapter implements CrashLogger {
    @Override
    public void verbose(String tag, String log) {
        YLog.verbose(tag, log);
    }

    @Override
    public void verbose(String tag, String log, Throwable tr) {
        // String concatenation uses tr.toString(), so only the throwable's class and message reach
        // the log, not its stack trace; a null tr prints as "null".
        YLog.verbose(tag, log + " throwable:" + tr);
    }

    @Override
    public void debug(String tag, String log) {
        YLog.debug(tag, log);
    }

    @Override
    public void debug(String tag, String log, Throwable tr) {
        YLog.debug(tag, log + " throwable:" + tr);
    }

    @Override
    public void info(String tag, String log) {
        YLog.info(tag, log);
    }

    @Override
    public void info(String tag, String log, Throwable tr) {
        YLog.info(tag, log + " throwable:" + tr);
    }

    @Override
    public void warn(String tag, String log) {
        YLog.warn(tag, log);
    }

    @Override
    public void warn(String tag, String log, Throwable tr) {
        YLog.warn(tag, log + " throwable:" + tr);
    }

    @Override
    public void warn(String tag, Throwable tr) {
        YLog.warn(tag, "throwable:" + tr);
    }

    @Override
    public void error(String tag, String log) {
        YLog.error(tag, log);
    }

    @Override
    public void error(String tag, String log, Throwable tr) {
        // Unlike the other overloads, the message is left unchanged and the throwable goes through
        // YLog's argument array.
        YLog.error(tag, log, new Object[]{tr});
    }
}
