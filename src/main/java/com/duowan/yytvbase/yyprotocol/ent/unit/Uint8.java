/*
 * Builds an 8-bit unsigned value by keeping the low byte of the input.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * Unsigned 8-bit protocol value, one byte on the wire. Equal values are equal objects, so they
 * can be map keys.
 */
public class Uint8 extends UnitNumber {

    public Uint8(int value) {
        // Larger inputs wrap, so 300 becomes 44 and -1 becomes 255.
        super(value & 0xFF);
    }

    public Uint8(long value) {
        super(value & 0xFF);
    }
}
