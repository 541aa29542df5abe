/*
 * Adds only a constructor; the value goes unchanged to UnitNumber, which holds it.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * Signed 64-bit protocol value, eight bytes on the wire. Equal values are equal objects, so they
 * can be map keys.
 */
public class Int64 extends UnitNumber {

    public Int64(long value) {
        super(value);
    }
}
