/*
 * Writes byte arrays to files, bundles files into one flat zip archive, and formats byte counts
 * for display. The write and zip paths create missing parent directories first and close their
 * streams in finally blocks.
 */
package com.duowan.framework.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tv.yy.com.ylog.YLog;

/**
 * 文件读写、压缩。
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * 写入字节, 需要时先建上级目录。
     *
     * @param append true 追加到文件末尾, false 覆盖
     * @param flush  写完后把数据同步到磁盘
     */
    public static void writeFile(File file, byte[] bytes, boolean append, boolean flush) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // With append false, an existing file is truncated. The stream closes in finally even if
        // write throws, and the IOException still reaches the caller.
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            out.write(bytes);
            if (flush) {
                out.flush();
                // flush pushes any buffered bytes. sync then asks the OS to commit them to the
                // storage device before returning, which makes the call slower.
                out.getFD().sync();
            }
        } finally {
            out.close();
        }
    }

    /** 同 writeFile。 */
    public static void writeBytes(File file, byte[] bytes, boolean append, boolean flush) throws IOException {
        writeFile(file, bytes, append, flush);
    }

    /**
     * 把文件平铺压缩到 zipPath(覆盖已有文件); 同名文件只收一次, 不存在的文件跳过。
     *
     * @return 是否成功
     */
    public static boolean zipFiles(List<File> files, String zipPath) {
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Tracks entry names because ZipOutputStream throws on a duplicate entry. Only the bare
        // file name is used, so of a/x.txt and b/x.txt only the first is kept.
        Set<String> names = new HashSet<>();
        byte[] buffer = new byte[8192];
        ZipOutputStream zip = null;
        try {
            zip = new ZipOutputStream(new FileOutputStream(zipFile));
            for (File file : files) {
                // Null entries, directories and missing files are skipped without failing. The
                // result stays true even when every file is skipped.
                if (file == null || !file.isFile() || !names.add(file.getName())) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            // Any IOException, whether from opening the archive or reading a file, ends the whole
            // run with false.
            YLog.error(TAG, "zipFiles failed: " + zipPath, e);
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    YLog.error(TAG, "zipFiles close failed: " + zipPath, e);
                }
            }
        }
    }

    /** 例如 512B、1.50KB、2.00MB、1.00GB。 */
    public static String formatFileSize(long size) {
        // Negative sizes also print as B. For example, 1536 gives 1536 / 1024.0 = 1.5, formatted
        // as 1.50KB. Locale.US keeps the dot as the decimal separator in every device language.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
