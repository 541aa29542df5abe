// Stand-in for the protocol SDK's database registry (com.bratevik, vendor, not served by any
// registry): database 0 is the user database.
package com.bratevik.db;

public class ProtoTableProvider {
    private static final ProtoDatabase USER_DATABASE = new ProtoDatabase();

    public static ProtoDatabase getDatabase(int id) {
        return id == 0 ? USER_DATABASE : null;
    }
}
