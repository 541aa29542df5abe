// Stand-in for the protocol SDK's log file helper (com.bratevik.log, vendor, not served by any
// registry): appends Logger's lines to one file per day in the log directory.
package com.bratevik.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFile {
    private static volatile String logDir;

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    public static String getLogDir() {
        return logDir;
    }

    public static String getLogFileName() {
        return "yysdk_" + new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(new Date()) + ".txt";
    }

    public static synchronized void appendToFile(String dir, String fileName, String content) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(new File(folder, fileName), true)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.write('\n');
        }
    }
}
