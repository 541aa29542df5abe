package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * Unsigned 32-bit protocol value, four bytes on the wire. intValue gives the raw bits, longValue
 * the unsigned value. Equal values are equal objects, so they can be map keys.
 */
public class Uint32 extends Number {
    private final long value;

    public Uint32(int value) {
        this.value = value & 0xFFFFFFFFL;
    }

    public Uint32(long value) {
        this.value = value & 0xFFFFFFFFL;
    }

    /**
     * Narrows a Java long (uid, sid) to the 32-bit wire field.
     */
    public static Uint32 toUInt(long value) {
        return new Uint32(value);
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
        return o instanceof Uint32 && ((Uint32) o).value == value;
    }

    @Override
    public int hashCode() {
        return (int) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
