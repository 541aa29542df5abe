// Stand-in for a row of the protocol SDK's local tables (com.bratevik, vendor, not served by any
// registry).
package com.bratevik.db;

public class ProtoRecord {
    private final int[] fields;

    ProtoRecord(int... fields) {
        this.fields = fields;
    }

    public int getField(int field) {
        return fields[field];
    }
}
