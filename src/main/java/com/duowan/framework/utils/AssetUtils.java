/*
 * Reads a whole asset into memory through a 4 KB buffer and decodes it once at the end, so
 * multi-byte characters split across reads stay intact.
 */
package com.duowan.framework.utils;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.yy.com.ylog.YLog;

/**
 * 读取 assets 文件。
 */
public class AssetUtils {

    private static final String TAG = "AssetUtils";

    /** 整个文件按 charset 解码成文本; 读不到时返回空串。 */
    public static String readAsset(AssetManager assets, String name, String charset) {
        InputStream in = null;
        try {
            in = assets.open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also ends in the empty-string return.
            return out.toString(charset);
        } catch (IOException e) {
            YLog.error(TAG, "readAsset failed: " + name, e);
            return "";
        } finally {
            // Runs on both the success and failure paths. A close failure is only logged and does
            // not change the returned text.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    YLog.error(TAG, "readAsset close failed: " + name, e);
                }
            }
        }
    }
}
