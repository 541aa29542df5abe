/*
 * Decodes a byte array front to back from a single read position. Fixed-width integers are
 * little-endian, strings and byte blocks carry a length prefix, and every read checks the
 * remaining bytes first.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

import java.nio.charset.StandardCharsets;

/**
 * Reads what Pack wrote, in the same order. Reading past the end throws UnpackException.
 */
public class Unpack {
    private final byte[] data;
    private int pos;

    public Unpack(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    /**
     * Assembles size bytes little-endian, so bytes 0x34 0x12 give 0x1234. The length check throws
     * before pos moves, so a failed read consumes nothing.
     */
    private long readLE(int size) {
        if (size() < size) {
            throw new UnpackException("need " + size + " bytes at " + pos + ", have " + size());
        }
        long value = 0;
        for (int i = 0; i < size; i++) {
            value |= (data[pos++] & 0xFFL) << (8 * i);
        }
        return value;
    }

    private byte[] readBytes(long length) {
        // Checking against size() also guarantees that the int cast below cannot overflow.
        if (length < 0 || length > size()) {
            throw new UnpackException("need " + length + " bytes at " + pos + ", have " + size());
        }
        byte[] result = new byte[(int) length];
        System.arraycopy(data, pos, result, 0, result.length);
        pos += result.length;
        return result;
    }

    /**
     * Bytes not read yet.
     */
    public int size() {
        // Zero once everything is read, and never negative, since every read checks it first.
        return data.length - pos;
    }

    public Uint8 popUint8() {
        return new Uint8(readLE(1));
    }

    public Uint16 popUint16() {
        return new Uint16(readLE(2));
    }

    public Uint32 popUint32() {
        return new Uint32(readLE(4));
    }

    public Uint64 popUint64() {
        return new Uint64(readLE(8));
    }

    public int popInt() {
        // The cast keeps the raw bits, so four 0xFF bytes give -1.
        return (int) readLE(4);
    }

    public long popLong() {
        return readLE(8);
    }

    public String popString() {
        // Decodes the bytes as UTF-8, and the 16-bit prefix counts bytes, not characters.
        return new String(popBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Bytes behind a 16-bit length.
     */
    public byte[] popBytes() {
        // If the body is short, the two length bytes have already been consumed by the time
        // UnpackException is thrown.
        return readBytes(readLE(2));
    }

    /**
     * Bytes behind a 32-bit length.
     */
    public byte[] popBytesUint32() {
        return readBytes(readLE(4));
    }
}
