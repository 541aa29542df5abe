// Stand-in for the protocol SDK's log sink interface (com.bratevik.log, vendor, not served by any
// registry): where Logger sends its lines once the app sets a sink.
package com.bratevik.log;

public interface LogSink {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);

    /** A stack trace goes out as an error line with its throwable. */
    default void printThrowable(String tag, String msg, Throwable throwable) {
        error(tag, msg, throwable);
    }
}
