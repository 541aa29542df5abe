/*
 * Hex-encodes a byte array in lowercase, padding each byte to at least digits characters without
 * ever truncating.
 */
package com.duowan.framework.utils;

/**
 * 字节转文本。
 */
public class ByteUtils {

    /**
     * 每个字节按无符号十六进制输出, 不足 digits 位时前补 0; null 为空串。
     */
    public static String bytesToString(byte[] bytes, int digits) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * digits);
        for (byte b : bytes) {
            // & 0xff drops sign extension, so byte -1 gives ff. With digits 2, byte 10 gives a,
            // which is padded to 0a.
            String hex = Integer.toHexString(b & 0xff);
            for (int i = hex.length(); i < digits; i++) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
