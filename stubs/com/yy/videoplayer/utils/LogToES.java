// Stand-in for the video player's file log writer (com.yy.videoplayer.utils.LogToES): appends log
// lines to a file in the log directory YMFLog was given.
package com.yy.videoplayer.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class LogToES {

    private static volatile String logPath;

    public static void setLogPath(String path) {
        logPath = path;
    }

    public static String getAbsolutionLogPath() {
        return logPath == null ? null : new File(logPath).getAbsolutePath();
    }

    public static synchronized void writeLogToFile(String dir, String fileName, String text) throws IOException {
        if (dir == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName), true), StandardCharsets.UTF_8)) {
            writer.write(text);
            writer.write('\n');
        }
    }
}
