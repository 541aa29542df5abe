// Stand-in for the protocol SDK's local table ids (com.bratevik, vendor, not served by any
// registry); tables and fields are addressed by ordinal.
package com.bratevik.db;

public class ProtoTable {

    public enum TABLE_ID {
        E_TBL_LOGINUINFO
    }

    /** Fields of the E_TBL_LOGINUINFO table. */
    public enum LOGINUINFO {
        dwUid
    }
}
