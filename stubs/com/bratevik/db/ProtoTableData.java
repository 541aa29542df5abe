// Stand-in for one of the protocol SDK's local tables (com.bratevik, vendor, not served by any
// registry); rows are numbered from 1.
package com.bratevik.db;

import java.util.List;

public class ProtoTableData {
    private final List<ProtoRecord> rows;

    ProtoTableData(List<ProtoRecord> rows) {
        this.rows = rows;
    }

    public ProtoRecord getRow(int row) {
        return row >= 1 && row <= rows.size() ? rows.get(row - 1) : null;
    }
}
