/*
 * Builds a 16-bit unsigned value by keeping only the low two bytes of the input.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * Unsigned 16-bit protocol value, two bytes on the wire. Equal values are equal objects, so they
 * can be map keys (the packet header extras are keyed by Uint16).
 */
public class Uint16 extends UnitNumber {

    public Uint16(int value) {
        // Larger inputs wrap, so 70000 becomes 4464 and -1 becomes 65535.
        super(value & 0xFFFF);
    }

    public Uint16(long value) {
        super(value & 0xFFFF);
    }
}
