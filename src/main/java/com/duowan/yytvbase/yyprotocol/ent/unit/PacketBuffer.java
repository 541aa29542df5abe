/*
 * Wraps the byte array of one marshalled message. Every getter and setter pair reads or replaces
 * that one field, and null is always stored as an empty array.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * Holds the bytes of one marshalled message. The bytes/data accessors are the same array under
 * the names the messages use.
 */
public class PacketBuffer {
    private byte[] bytes;

    public PacketBuffer() {
        this(new byte[0]);
    }

    public PacketBuffer(byte[] bytes) {
        // Null becomes a fresh empty array, so none of the getters ever returns null.
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public byte[] getData() {
        return getBytes();
    }

    public void setData(byte[] data) {
        setBytes(data);
    }

    public byte[] toBytes() {
        return getBytes();
    }
}
