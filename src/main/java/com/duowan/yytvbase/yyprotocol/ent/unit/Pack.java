/*
 * Every push goes through writeLE into one growing byte stream and returns this for chaining.
 * toBytes, toByteArray and getData all return a copy of what has been written so far, so writing
 * may continue afterwards.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes protocol values in wire order: integers little-endian, strings and byte arrays behind a
 * 16-bit length. Unpack reads the same form back.
 */
public class Pack {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private Pack writeLE(long value, int size) {
        for (int i = 0; i < size; i++) {
            // Byte i holds bits 8i to 8i+7, so 0x01020304 with size 4 is written 04 03 02 01.
            out.write((int) (value >>> (8 * i)) & 0xFF);
        }
        return this;
    }

    public Pack push(Uint8 value) {
        return writeLE(value.longValue(), 1);
    }

    public Pack push(Uint16 value) {
        return writeLE(value.longValue(), 2);
    }

    public Pack push(Uint32 value) {
        return writeLE(value.longValue(), 4);
    }

    public Pack push(Uint64 value) {
        return writeLE(value.longValue(), 8);
    }

    public Pack push(Int64 value) {
        return writeLE(value.longValue(), 8);
    }

    public Pack pushUint16(Uint16 value) {
        return push(value);
    }

    public Pack pushUint32(Uint32 value) {
        return push(value);
    }

    public Pack pushInt(int value) {
        // Sign extension to long only affects bytes above the four written, so -1 is written FF FF
        // FF FF.
        return writeLE(value, 4);
    }

    public Pack pushLong(long value) {
        return writeLE(value, 8);
    }

    /**
     * UTF-8 bytes behind a 16-bit length; null is sent as the empty string.
     */
    public Pack pushString(String value) {
        // null and "" both come out as two zero bytes.
        return pushBytes(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Bytes behind a 16-bit length. Longer arrays get length 0 followed by a 32-bit length, the
     * form Unpack.popBytesUint32 reads after an empty popBytes.
     */
    public Pack pushBytes(byte[] value) {
        if (value == null) {
            value = new byte[0];
        }
        // A length of 65535 still fits the short form; 65536 is written 00 00, then 00 00 01 00,
        // before the data.
        if (value.length > 0xFFFF) {
            writeLE(0, 2);
            writeLE(value.length, 4);
        } else {
            writeLE(value.length, 2);
        }
        out.write(value, 0, value.length);
        return this;
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }

    public byte[] toByteArray() {
        return toBytes();
    }

    public byte[] getData() {
        return toBytes();
    }
}
