/*
 * Appends text lines to the media SDK log under the app's log directory, rolling the file over to
 * a single backup when it grows too big. writeLogToFile creates the directory, rotates and
 * appends, and is synchronized on the class so writers in this process do not interleave. saveLog
 * supplies the standard paths and swallows failures.
 */
package com.duowan.mobile.utils;

import com.duowan.framework.core.AppDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 媒体 SDK 日志文件: logs/sdklog/mediaSdk-trans.txt, 超过 256KB 时改名为 .bak(替换旧的)再重新写。
 */
public class LogFileWriter {

    /**
     * 0x40000 bytes is 256 KB.
     */
    private static final long MAX_LOG_SIZE = 0x40000L;

    public static String getLogPath() {
        return AppDirs.Paths.logDir + File.separator + "sdklog" + File.separator + "mediaSdk-trans.txt";
    }

    public static String getCachedLogPath() {
        return getLogPath() + ".bak";
    }

    /**
     * 追加一行到 logPath; 追加前若 logPath 已超过上限, 先把它移到 cachedPath。
     */
    public static synchronized void writeLogToFile(String cachedPath, String logPath, String content) throws IOException {
        File logFile = new File(logPath);
        File dir = logFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Checked before appending, so the file can exceed the limit by one entry; length() is 0
        // when the file does not exist yet.
        if (logFile.length() > MAX_LOG_SIZE) {
            File cached = new File(cachedPath);
            // The old backup is removed first so the rename has a free target; only one backup is
            // ever kept.
            cached.delete();
            logFile.renameTo(cached);
        }
        // Opened in append mode; after a rotation this creates a fresh file.
        FileOutputStream out = new FileOutputStream(logFile, true);
        try {
            // Each entry is encoded as UTF-8 and followed by a newline.
            out.write((content + "\n").getBytes(Charset.forName("UTF-8")));
        } finally {
            out.close();
        }
    }

    /**
     * 立即(同步)写入一段反馈文字; 存储不可写或写失败时丢弃。
     */
    public static void saveLog(String text) {
        // Writes nothing when external storage is not mounted read-write.
        if (!StorageUtils.isStorageWritable()) {
            return;
        }
        try {
            writeLogToFile(getCachedLogPath(), getLogPath(), text);
        } catch (IOException e) {
            // 与异步写入一样, 失败不影响调用方
        }
    }
}
