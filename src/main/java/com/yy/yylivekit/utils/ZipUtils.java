/*
 * Inflates zlib-compressed bytes into an array of exactly the expected size.
 */
package com.yy.yylivekit.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class ZipUtils {

    public static byte[] unzip(byte[] zip, int unzipSize) {
        byte[] rst = new byte[unzipSize];
        // The buffer is twice the output size. unzipSize must be positive, because
        // InflaterInputStream rejects a buffer size of zero.
        InputStream o = new InflaterInputStream(new ByteArrayInputStream(zip), new Inflater(),
                unzipSize * 2);
        int f = 0;
        try {
            while (f < unzipSize) {
                // read may return fewer bytes than asked, so the loop runs until the array is full
                // or the stream ends. Bytes past unzipSize are never read.
                int r = o.read(rst, f, unzipSize - f);
                if (r == -1) {
                    break;
                }
                f += r;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return rst;
    }
}
