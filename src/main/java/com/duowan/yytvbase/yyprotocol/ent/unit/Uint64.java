package com.duowan.yytvbase.yyprotocol.ent.unit;

import java.math.BigInteger;

/**
 * Unsigned 64-bit protocol value, eight bytes on the wire. longValue gives the raw bits. Equal
 * values are equal objects, so they can be map keys.
 */
public class Uint64 extends Number {
    private final long value;

    public Uint64(int value) {
        this.value = value & 0xFFFFFFFFL;
    }

    public Uint64(long value) {
        this.value = value;
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return toBigInteger().floatValue();
    }

    @Override
    public double doubleValue() {
        return toBigInteger().doubleValue();
    }

    private BigInteger toBigInteger() {
        return new BigInteger(Long.toUnsignedString(value));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint64 && ((Uint64) o).value == value;
    }

    @Override
    public int hashCode() {
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(value);
    }
}
