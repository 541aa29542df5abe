/*
 * Hashes a string's UTF-8 bytes with MD5 and hex-encodes the 16-byte digest, two digits per byte.
 */
package com.duowan.framework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要。
 */
public class Md5Utils {

    /** UTF-8 编码后的 MD5, 32 位小写十六进制。 */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with & 0xf strips sign bits, so byte -1 gives f and f. forDigit yields
                // lowercase, always two characters per byte.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A null text throws from getBytes before this point is reached.
            throw new IllegalStateException(e);
        }
    }
}
