/*
 * Keeps all 64 bits of a long and reads them as unsigned when converting to float, double or text.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

import java.math.BigInteger;

/**
 * Unsigned 64-bit protocol value, eight bytes on the wire. longValue gives the raw bits. Equal
 * values are equal objects, so they can be map keys.
 */
public class Uint64 extends UnitNumber {

    public Uint64(int value) {
        // An int is taken as unsigned 32-bit, so -1 becomes 4294967295 rather than all 64 bits
        // set.
        super(value & 0xFFFFFFFFL);
    }

    public Uint64(long value) {
        super(value);
    }

    @Override
    public float floatValue() {
        return toBigInteger().floatValue();
    }

    @Override
    public double doubleValue() {
        return toBigInteger().doubleValue();
    }

    /**
     * Goes through the unsigned decimal string, so raw bits with the top bit set, such as -1,
     * convert as 18446744073709551615 and not as a negative number.
     */
    private BigInteger toBigInteger() {
        return new BigInteger(Long.toUnsignedString(value));
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(value);
    }
}
