/*
 * PacketBuffer with only its two constructors: empty, or from a given byte array.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * The buffer the protocol core packs requests into and reads responses from.
 */
public class EntBuffer extends PacketBuffer {
    public EntBuffer() {
    }

    public EntBuffer(byte[] bytes) {
        super(bytes);
    }
}
