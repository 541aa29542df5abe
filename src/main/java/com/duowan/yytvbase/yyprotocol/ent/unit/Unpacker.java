/*
 * Alias of Unpack that only forwards the byte array.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * The name some messages use for Unpack; same wire form.
 */
public class Unpacker extends Unpack {
    public Unpacker(byte[] data) {
        super(data);
    }
}
