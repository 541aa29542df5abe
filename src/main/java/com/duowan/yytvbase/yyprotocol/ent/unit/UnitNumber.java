/*
 * Shared storage and Number conversions for the UintN classes. The subclass constructor sets one
 * final long once, and values are compared by exact class and value.
 */
package com.duowan.yytvbase.yyprotocol.ent.unit;

/**
 * Common part of the protocol integer values: the value held as a long (already masked to the
 * type's width). Equal values of the same type are equal objects, so they can be map keys.
 */
abstract class UnitNumber extends Number {
    /**
     * Package-private so Uint64 can read it directly.
     */
    final long value;

    UnitNumber(long value) {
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
        // The class must match exactly, so Uint16(5) does not equal Uint32(5) even though both
        // hold 5.
        return o != null && o.getClass() == getClass() && ((UnitNumber) o).value == value;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, the same mix Long.hashCode uses.
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
