/*
 * Static logging front end for the video player. Each level method checks the shared on/off and
 * debug flags and builds one text line through msgForTextLog or msgForException. That line holds
 * the level letter, tag, message, process id, thread id, sender class and a location, and goes to
 * a registered ILog if one is set. Without a logger, info and error lines go to writeToLog, which
 * appends them to a file on one background thread; debug lines go there whenever file saving and
 * external storage allow. The setters write static fields that the logging calls read, so they
 * should run before logging starts.
 */
package com.yy.videoplayer.utils;

import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.IllegalFormatException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReference;

public class YMFLog {

	/**
	 * Numeric levels that msgForTextLog maps to a prefix letter, from 1 (verbose) to 5 (error);
	 * any other value gets the info prefix.
	 */
	public static class LogOptions {
        public static final int LEVEL_VERBOSE = 1; // 日志级别：verbose
        public static final int LEVEL_DEBUG   = 2; // 日志级别：debug
        public static final int LEVEL_INFO    = 3; // 日志级别：info
        public static final int LEVEL_WARN    = 4; // 日志级别：warn
        public static final int LEVEL_ERROR   = 5; // 日志级别：error
    }

	private static String tag() {
		return "[" + "yyvideoplayer" + "]";
	}

	/**
	 * Receives each formatted line; registerLogger fills it with an unchecked cast, so passing an
	 * object that is not an ILog throws ClassCastException there. While null, lines either fall
	 * back to the file or are dropped, depending on the level.
	 */
	private static ILog mLogger = null;

	/**
	 * Gates verbose and debug output only; info, warn and error ignore it.
	 */
	private static boolean mIsDebug = false;
	private static boolean mIsSaveToFile = false;
	/**
	 * Global mute. writeToLog checks it before queuing, so a write already queued still runs after
	 * CloseLog. The two-argument error overloads do not check it, so they still reach mLogger
	 * while closed.
	 */
	private static boolean mCloseLog = false;
	/**
	 * Null until setFilePath is called; while null, writeToLog drops every file write.
	 */
	private static String mLogPath = null;
    private static long LEN_128K = 128 * 1024;
    private static long LEN_256K = 256 * 1024;
	
	private static boolean isDebuggable() {
		return mIsDebug;
	}
	
	private static boolean isSaveToFile() {
		return mIsSaveToFile;
	}

	public static void CloseLog() {
		mCloseLog = true;
	}

	public static void OpenLog() {
		mCloseLog = false;
	}
	
	/**
	 * The stored value is only null-checked in writeToLog; the directory actually written to comes
	 * from LogToES.getAbsolutionLogPath at write time.
	 */
	public static void setFilePath(String path) {
		mLogPath = path;
		LogToES.setLogPath(mLogPath);
	}

	public static void setDebug(boolean debug) {
		mIsDebug = debug;
	}

	public static void setSaveToFile(boolean isSave) {
		mIsSaveToFile = isSave;
	}

	public static void registerLogger(Object logger) {
		mLogger = (ILog) logger;
	}

	/**
	 * String.format runs first, so a bad or null format throws inside the try and the whole line
	 * is dropped. Verbose lines go only to mLogger, never to the file.
	 */
	public static void verbose(Object sender, String format, Object... args) {
		if (!mCloseLog && isDebuggable()) {
			try {
				String sn = String.format(format, args);
				String msg = msgForTextLog(LogOptions.LEVEL_VERBOSE, sender, "", 0, sn);
				if (mLogger != null) {
					mLogger.verbose(tag(), msg);
				} else {
					tag();
				}
			} catch (IllegalFormatException e) {
				tag();
			} catch (NullPointerException e) {
				tag();
			}
		}
	}

	public static void verbose(Object sender, String message) {
		if (!mCloseLog && isDebuggable()) {
			String msg = msgForTextLog(LogOptions.LEVEL_VERBOSE, sender, "", 0, message);
			if (mLogger != null) {
				mLogger.verbose(tag(), msg);
			} else {
				tag();
			}
		}
	}

	/**
	 * Unlike verbose, this also writes to the file when saving is enabled and external storage
	 * exists, whether or not a logger is registered.
	 */
	public static void debug(Object sender, String format, Object... args) {
		if (!mCloseLog && isDebuggable()) {
			try {
				String message = String.format(format, args);
				String msg = msgForTextLog(LogOptions.LEVEL_DEBUG, sender, "", 0, message);

				if (mLogger != null) {
					mLogger.debug(tag(), msg);
				} else {
					tag();
				}

				if (isSaveToFile() && BasicFileUtils.externalStorageExist()) {
					logToFile(msg);
				}
			} catch (IllegalFormatException e) {
				tag();
			} catch (NullPointerException e) {
				tag();
			}
		}
	}
	
	/**
	 * Returns the message unchanged while logging is open, even when debug is off and nothing was
	 * logged. Returns null only after CloseLog.
	 */
	public static String debug(Object sender, String message) {
		if(!mCloseLog) {
			if (isDebuggable()) {
				String msg = msgForTextLog(LogOptions.LEVEL_DEBUG, sender, "", 0, message);
				if (mLogger != null) {
					mLogger.debug(tag(), msg);
				} else {
					tag();
				}
			}
		} else {
			message = null;
		}
		
		return message;
	}

	/**
	 * mLogger gets only the sender class, pid and thread id, since the location arguments are "",
	 * "" and 0, which prints as " at  (:0)". The throwable's message reaches only the file,
	 * through logToFile(msg, e).
	 */
	public static void debug(Object sender, Throwable e) {
		if (!mCloseLog && isDebuggable()) {
			String msg = msgForException(sender, "", "", 0);
			if (mLogger != null) {
				mLogger.debug(tag(), msg);
			} else {
				tag();
			}

			if (isSaveToFile() && BasicFileUtils.externalStorageExist()) {
				logToFile(msg, e);
			}
		}
	}
	
	/**
	 * Info writes to the file only when no logger is registered, whereas debug writes to the file
	 * regardless of the logger.
	 */
	public static void info(Object sender, String format, Object... args) {
		if (!mCloseLog) {
			try {
				String message = String.format(format, args);
				String msg = msgForTextLog(LogOptions.LEVEL_INFO, sender, "", 0, message);
				if (mLogger != null) {
					mLogger.info(tag(), msg);
				} else {
					tag();
					logToFile(msg);
				}
			} catch (IllegalFormatException e) {
				tag();
			} catch (NullPointerException e) {
				tag();
			}
		}
	}
	
	/**
	 * Same path as the formatted info overload; neither adds a caller location, so both print "at
	 * (:0)".
	 */
	public static void infoWithoutLineNum(Object sender, String format, Object... args) {
		if (!mCloseLog) {
			try {
				String message = String.format(format, args);
				String msg = msgForTextLog(LogOptions.LEVEL_INFO, sender, "", 0, message);
				if (mLogger != null) {
					mLogger.info(tag(), msg);
				} else {
					tag();
					logToFile(msg);
				}
			} catch (IllegalFormatException e) {
				tag();
			} catch (NullPointerException e) {
				tag();
			}
		}
	}


	public static void info(Object sender, String message) {
		if (!mCloseLog) {
			String msg = msgForTextLog(LogOptions.LEVEL_INFO, sender, "", 0, message);
			if (mLogger != null) {
				mLogger.info(tag(), msg);
			} else {
				tag();
				logToFile(msg);
			}
		}
	}
	
	/**
	 * A String-typed sender selects the String overload of msgForTextLog, which appends the sender
	 * directly rather than through objClassName; a null sender prints as "null".
	 */
	public static void info(String sender, String message) {
        if (!mCloseLog) {
            String msg = msgForTextLog(LogOptions.LEVEL_INFO, sender, "", 0, message);
            if (mLogger != null) {
                mLogger.info(tag(), msg);
            } else {
                tag();
                logToFile(msg);
            }
        }
    }

	/**
	 * Warnings never go to the file; with no registered logger they are dropped.
	 */
	public static void warnWithoutLineNum(Object sender, String format, Object... args) {
		if (!mCloseLog) {
			try {
				String message = String.format(format, args);
				String msg = msgForTextLog(LogOptions.LEVEL_WARN, sender, "", 0, message);
				if (mLogger != null) {
					mLogger.warn(tag(), msg);
				} else {
					tag();
				}
			} catch (IllegalFormatException e) {
				tag();
			} catch (NullPointerException e) {
				tag();
			}
		}
	}

	public static void warn(Object sender, String format, Object... args) {
		if (!mCloseLog) {
			try {
				String message = String.format(format, args);
				String msg = msgForTextLog(LogOptions.LEVEL_WARN, sender, "", 0, message);
				if (mLogger != null) {
					mLogger.warn(tag(), msg);
				} else {
					tag();
				}
			} catch (IllegalFormatException e) {
				tag();
			} catch (NullPointerException e) {
				tag();
			}
		}
	}

	public static void warn(Object sender, String message) {
		if (!mCloseLog) {
			String msg = msgForTextLog(LogOptions.LEVEL_WARN, sender, "", 0, message);
			if (mLogger != null) {
				mLogger.warn(tag(), msg);
			} else {
				tag();
			}
		}
	}

	public static void errorWithoutLineNum(Object sender, String format, Object... args) {
		if (!mCloseLog) {
			try {
				String message = String.format(format, args);
				String msg = msgForTextLog(LogOptions.LEVEL_ERROR, sender, "", 0, message);
				if (mLogger != null) {
					mLogger.error(tag(), msg);
				} else {
					tag();
					logToFile(msg);
				}
			} catch (IllegalFormatException e) {
				tag();
			} catch (NullPointerException e) {
				tag();
			}
		}
	}

	/**
	 * Caller file and line come from a fixed stack depth, so this must be the method the
	 * application calls directly. A formatting failure is caught before any stack lookup, and the
	 * line is dropped.
	 */
	public static void error(Object sender, String format, Object... args) {
		if (!mCloseLog) {
			try {
				String message = String.format(format, args);
				int lineNum = getCallerLineNumber();
				String fileName = getCallerFilename();
				String msg = msgForTextLog(LogOptions.LEVEL_ERROR, sender, fileName, lineNum, message);

				if (mLogger != null) {
					mLogger.error(tag(), msg);
				} else {
					tag();
					logToFile(msg);
				}
			} catch (IllegalFormatException e) {
				tag();
			} catch (NullPointerException e) {
				tag();
			}
		}
	}

	/**
	 * Skips the mCloseLog check, so it reaches mLogger even after CloseLog; the file fallback
	 * still honours the switch inside writeToLog.
	 */
	public static void error(Object sender, String message) {
		int lineNum = getCallerLineNumber();
		String fileName = getCallerFilename();
		String msg = msgForTextLog(LogOptions.LEVEL_ERROR, sender, fileName, lineNum, message);
		if (mLogger != null) {
			mLogger.error(tag(), msg);
		} else {
			tag();
			logToFile(msg);
		}
	}

	/**
	 * Passes the throwable itself to mLogger. The file fallback writes only msg, without the
	 * exception text.
	 */
	public static void error(Object sender, Throwable ex) {
		int lineNum = getCallerLineNumber();
		String fileName = getCallerFilename();
		String msg = msgForException(sender, getCallerMethodName(), fileName, lineNum);
		if (mLogger != null) {
			mLogger.error(tag(), msg, ex);
		} else {
			tag();
			logToFile(msg);
		}
	}

	/**
	 * Strings are used as given; anything else is reduced to its runtime simple class name. A null
	 * sender throws NullPointerException at getClass.
	 */
	private static String objClassName(Object sender) {
		return (sender instanceof String) ? (String) sender : sender.getClass().getSimpleName();
	}

	/**
	 * Gives the single file-writer thread a fixed name so it can be told apart in thread dumps.
	 */
	private static class YMFLogThreadFactory implements ThreadFactory {

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "YY_yyvideolib_YMFLog_Thread");
		}
	}

	/**
	 * One worker thread runs the file writes in the order writeToLog queued them and keeps file
	 * I/O off the calling thread.
	 */
	private static ExecutorService mSingleThreadPool = Executors.newSingleThreadExecutor(new YMFLogThreadFactory());

	private static void logToFile(final String s) {
		writeToLog(s);
	}

	/**
	 * mCloseLog and mLogPath are checked when the write is queued; storage is rechecked on the
	 * worker just before writing. Any Throwable from the write is caught, so the worker thread
	 * keeps running.
	 */
	private static void writeToLog(final String logText) {
		if (!mCloseLog && mLogPath != null) {
			mSingleThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					if (BasicFileUtils.externalStorageExist()) {
                        try {
                            LogToES.writeLogToFile(LogToES.getAbsolutionLogPath(), "yyvideoplayer.txt", logText);
                        } catch (Throwable tr) {
                            new StringBuilder("writeLogToFile fail, ").append(tr);
                        }
					}
				}
			});
		}
	}

	/**
	 * Builds "<s>\n<exception message>\n" in memory. The PrintWriter wraps the same StringWriter,
	 * so println appends after s. Stack frames are not included.
	 */
	private static void logToFile(String s, Throwable ex) {
		if (!mCloseLog) {
			StringWriter sw = new StringWriter();
			sw.write(s);
			sw.write("\n");
			PrintWriter pw = new PrintWriter(sw);
			pw.println(ex.getMessage());
			writeToLog(sw.toString());
		}
	}

	/**
	 * The second argument is printed as the location and the third before the colon, with the int
	 * after it. For example, error(Object, Throwable) passes (sender, method, file, line), giving
	 * "E/: [yyvideoplayer]Foo Exception occurs at (P:pid)(T:tid) at run (A.java:12)".
	 */
	private static String msgForException(Object sender, String filePath, String lineNum, int line) {
		StringBuilder msgBuilder = new StringBuilder();

		msgBuilder.append("E/: ");
		msgBuilder.append(tag());
		msgBuilder.append(objClassName(sender));
		msgBuilder.append(" Exception occurs at ");
		msgBuilder.append("(P:").append(Process.myPid()).append(")");
		msgBuilder.append("(T:").append(Thread.currentThread().getId()).append(")");
		msgBuilder.append(" at ");
		msgBuilder.append(filePath);
		msgBuilder.append(" (");
		msgBuilder.append(lineNum);
		msgBuilder.append(":");
		msgBuilder.append(line);
		msgBuilder.append(")");
		return msgBuilder.toString();
	}
	
	/**
	 * Line layout is level prefix, tag, message, pid, thread id, sender class, then location.
	 * Example: (4, a Foo instance, "", 0, "late") gives "W/:
	 * [yyvideoplayer]late(P:pid)(T:tid)(C:Foo)at (:0)".
	 */
	private static String msgForTextLog(int logLv, Object sender, String filePath, int line, String message) {

		StringBuilder msgBuilder = new StringBuilder();
		switch (logLv) {
		case LogOptions.LEVEL_VERBOSE:
			msgBuilder.append("V/: ");
			break;
		case LogOptions.LEVEL_DEBUG:
			msgBuilder.append("D/: ");
			break;
		case LogOptions.LEVEL_INFO:
			msgBuilder.append("I/: ");
			break;
		case LogOptions.LEVEL_WARN:
			msgBuilder.append("W/: ");
			break;
		case LogOptions.LEVEL_ERROR:
			msgBuilder.append("E/: ");
			break;
		default:
			msgBuilder.append("I/: ");
		}
		msgBuilder.append(tag());
		msgBuilder.append(message);
		msgBuilder.append("(P:").append(Process.myPid()).append(")");
		msgBuilder.append("(T:").append(Thread.currentThread().getId()).append(")");
		msgBuilder.append("(C:").append(objClassName(sender)).append(")");
		msgBuilder.append("at (");
		msgBuilder.append(filePath);
		msgBuilder.append(":");
		msgBuilder.append(line);
		msgBuilder.append(")");

		return msgBuilder.toString();
	}
	
	/**
	 * Chosen at compile time when the sender is statically a String; the layout is the same, but
	 * the sender is appended as-is.
	 */
	private static String msgForTextLog(int logLv, String sender, String filePath, int line, String message) {

		StringBuilder msgBuilder = new StringBuilder();
		switch (logLv) {
		case LogOptions.LEVEL_VERBOSE:
			msgBuilder.append("V/: ");
			break;
		case LogOptions.LEVEL_DEBUG:
			msgBuilder.append("D/: ");
			break;
		case LogOptions.LEVEL_INFO:
			msgBuilder.append("I/: ");
			break;
		case LogOptions.LEVEL_WARN:
			msgBuilder.append("W/: ");
			break;
		case LogOptions.LEVEL_ERROR:
			msgBuilder.append("E/: ");
			break;
		default:
			msgBuilder.append("I/: ");
		}
		msgBuilder.append(tag());
		msgBuilder.append(message);
		msgBuilder.append("(P:").append(Process.myPid()).append(")");
		msgBuilder.append("(T:").append(Thread.currentThread().getId()).append(")");
		msgBuilder.append("(C:").append(sender).append(")");
		msgBuilder.append("at (");
		msgBuilder.append(filePath);
		msgBuilder.append(":");
		msgBuilder.append(line);
		msgBuilder.append(")");

		return msgBuilder.toString();
	}

	/**
	 * Reads the frame at index 4 of the current thread's trace. Which frame that is depends on how
	 * many calls sit between the logging caller and here, so these helpers must be called straight
	 * from the error overloads.
	 */
	private static int getCallerLineNumber() {
		return Thread.currentThread().getStackTrace()[4].getLineNumber();
	}

	private static String getCallerFilename() {
		return Thread.currentThread().getStackTrace()[4].getFileName();
	}

	private static String getCallerMethodName() {
		return Thread.currentThread().getStackTrace()[4].getMethodName();
	}

	public static void printThreadStacks() {
		printThreadStacks(tag(), getThreadStacksKeyword(), false, false);
	}

	public static void printThreadStacks(String sender) {
		printThreadStacks(sender, getThreadStacksKeyword(), false, false);
	}

	public static void printThreadStacks(String sender, String keyword) {
		printThreadStacks(sender, keyword, false, false);
	}

	/**
	 * The trace is captured here, so it also contains this method and the logging helpers. Like
	 * any other frame, those print only with forcePrint or when they contain the keyword.
	 */
	public static void printThreadStacks(String sender, String keyword, boolean forcePrint, boolean useInfo) {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		printStackTraces(stacks, sender, keyword, forcePrint, useInfo);
	}

	/**
	 * Default filter substring for stack printing; the AtomicReference lets setThreadStacksKeyword
	 * replace it from any thread without locking.
	 */
	private static AtomicReference<String> sDefaultThreadStacksKeyword = new AtomicReference<String>("com.duowan.mobile");

	public static void setThreadStacksKeyword(String keyword) {
		sDefaultThreadStacksKeyword.set(keyword);
	}

	public static String getThreadStacksKeyword() {
		return sDefaultThreadStacksKeyword.get();
	}

	public static void printStackTraces(StackTraceElement[] stacks, String sender) {
		printStackTraces(stacks, sender, getThreadStacksKeyword(), false, false);
	}

	/**
	 * Without forcePrint, a null or empty keyword prints only the two separator lines. Each line
	 * goes through debug or info, so with useInfo false nothing appears unless debug mode is on.
	 */
	public static void printStackTraces(StackTraceElement[] stacks, String sender, String keyword, boolean forcePrint,
			boolean useInfo) {
		printLog(sender, "------------------------------------", useInfo);
		for (StackTraceElement elem : stacks) {
			String info = elem.toString();
			if (forcePrint || (!StringUtils.isNullOrEmpty(keyword) && info.contains(keyword))) {
				printLog(sender, info, useInfo);
			}
		}
		printLog(sender, "------------------------------------", useInfo);
	}

	private static void printLog(String sender, String text, boolean useInfo) {
		if (useInfo) {
			YMFLog.info(sender, text);
		} else {
			YMFLog.debug(sender, text);
		}
	}

	/**
	 * Returns the exception message followed by a line break.
	 */
	public static String stackTraceOf(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println(e.getMessage());
		return sw.toString();
	}
	
	/**
	 * Unlike stackTraceOf, returns every frame of the calling thread's current stack, one per
	 * line, including this method's own frame.
	 */
	public static String threadStack() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        for (StackTraceElement s : stacks) {
        	pw.println(s.toString());
        }
        
        return sw.toString();
	}
}
