// Stand-in for the protocol SDK's local user database (com.bratevik, vendor, not served by any
// registry). The login-user table has one row, the signed-in user, while someone is signed in.
package com.bratevik.db;

import com.bratevik.login.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class ProtoDatabase {

    public ProtoTableData getTable(int table) {
        if (table != ProtoTable.TABLE_ID.E_TBL_LOGINUINFO.ordinal()) {
            return null;
        }
        List<ProtoRecord> rows = new ArrayList<>();
        long uid = LoginInfo.getInstance().getUid();
        if (uid != 0) {
            rows.add(new ProtoRecord((int) uid));
        }
        return new ProtoTableData(rows);
    }
}
