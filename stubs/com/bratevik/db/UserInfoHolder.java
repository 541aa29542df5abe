// Stand-in for the protocol SDK's user table access (com.bratevik, vendor, not served by any
// registry): the signed-in uid.
package com.bratevik.db;

import com.bratevik.login.LoginInfo;

public class UserInfoHolder {

    public static long getUid() {
        return LoginInfo.getInstance().getUid();
    }
}
