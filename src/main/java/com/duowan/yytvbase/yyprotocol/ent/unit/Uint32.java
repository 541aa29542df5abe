/*
 * Builds a 32-bit unsigned value by masking the input to its low four bytes, held as a
 * non-negative long.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * Unsigned 32-bit protocol value, four bytes on the wire. intValue gives the raw bits, longValue
 * the unsigned value. Equal values are equal objects, so they can be map keys.
 */
public class Uint32 extends UnitNumber {

    public Uint32(int value) {
        // The long mask keeps the sign bit as data, so int -1 becomes 4294967295, not -1.
        super(value & 0xFFFFFFFFL);
    }

    public Uint32(long value) {
        super(value & 0xFFFFFFFFL);
    }

    /**
     * Narrows a Java long (uid, sid) to the 32-bit wire field.
     */
    public static Uint32 toUInt(long value) {
        // Bits above 32 are dropped, so 4294967296 becomes 0.
        return new Uint32(value);
    }
}
