package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * Signed 64-bit protocol value, eight bytes on the wire. Equal values are equal objects, so they
 * can be map keys.
 */
public class Int64 extends Number {
    private final long value;

    public Int64(long value) {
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
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Int64 && ((Int64) o).value == value;
    }

    @Override
    public int hashCode() {
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
