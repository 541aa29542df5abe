/*
 * Disk cache of text values, split into one file per key inside a folder named by name. put writes
 * an absolute expiry time, then the value. get parses that time, reads the rest and throws
 * NoSuchKeyException if the file is missing, unreadable or past its time, deleting the file in the
 * last two cases. All methods lock on the instance, so two DiskCache objects with the same name
 * share files but not a lock.
 */
package com.duowan.framework.cache;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.http.DiskCacheUtils;
import com.duowan.framework.utils.Md5Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 按 key 存文本的磁盘缓存, 每个 key 一个文件(文件名为 key 的 MD5)。
 * 文件第一行是过期时间(毫秒), 之后是内容; 过期的条目读取时删除并当作不存在。
 */
public class DiskCache {

    private static final String CHARSET = "UTF-8";

    /**
     * Name of the sub-folder inside the disk cache directory.
     */
    private final String name;

    public DiskCache(String name) {
        this.name = name;
    }

    private File getDir() {
        // Resolved again on every call, so BasicConfig must have its context set before the first
        // use.
        File dir = DiskCacheUtils.getDiskCacheDir(BasicConfig.getInstance().getContext(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File getFile(String key) {
        // Hashing the key gives a valid file name for any key string. Two keys share a file only
        // if their MD5 hashes collide.
        return new File(getDir(), Md5Utils.md5(key));
    }

    public synchronized String get(String key) throws NoSuchKeyException {
        File file = getFile(key);
        if (!file.isFile()) {
            throw new NoSuchKeyException(key, "no cache for key");
        }
        StringBuilder content = new StringBuilder();
        long expiresAt;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), CHARSET));
            try {
                // An empty file makes readLine return null, and parseLong then throws
                // NumberFormatException, which the RuntimeException branch below catches.
                expiresAt = Long.parseLong(reader.readLine());
                char[] buffer = new char[4096];
                int n;
                // Everything after the first line is copied as-is, so newlines inside the value
                // survive.
                while ((n = reader.read(buffer)) > 0) {
                    content.append(buffer, 0, n);
                }
            } finally {
                reader.close();
            }
        } catch (IOException | RuntimeException e) {
            // A file that cannot be parsed is removed, so the next get misses straight away.
            file.delete();
            throw new NoSuchKeyException(key, "unreadable cache for key", e);
        }
        // The comparison is strict. With put at time T and a lifetime of 60000, a get at T+60000
        // still returns the value, while T+60001 deletes it and throws.
        if (System.currentTimeMillis() > expiresAt) {
            file.delete();
            throw new NoSuchKeyException(key, "cache expired");
        }
        return content.toString();
    }

    /**
     * @param lifetime 有效期, 毫秒
     */
    public synchronized void put(String key, String value, long lifetime) {
        File file = getFile(key);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), CHARSET);
            try {
                // The expiry is stored as absolute time. A lifetime of 0 makes the entry expire at
                // the moment it is written.
                writer.write(String.valueOf(System.currentTimeMillis() + lifetime));
                writer.write('\n');
                writer.write(value);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // A failed write removes any partial file, and the failure is not reported to the
            // caller.
            file.delete();
        }
    }

    public synchronized void remove(String key) {
        getFile(key).delete();
    }

    public synchronized void clear() {
        // listFiles returns null when the folder cannot be listed, and clear then deletes nothing.
        File[] files = getDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
