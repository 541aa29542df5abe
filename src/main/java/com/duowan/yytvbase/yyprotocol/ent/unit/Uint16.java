package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * Unsigned 16-bit protocol value, two bytes on the wire. Equal values are equal objects, so they
 * can be map keys (the packet header extras are keyed by Uint16).
 */
public class Uint16 extends Number {
    private final int value;

    public Uint16(int value) {
        this.value = value & 0xFFFF;
    }

    public Uint16(long value) {
        this((int) value);
    }

    @Override
    public int intValue() {
        return value;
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
        return o instanceof Uint16 && ((Uint16) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
