/*
 * Carries a kick type code, a reason string and the affected account.
 */
package com.duowan.datacore.bizapi.login.session;

import com.duowan.datacore.bizapi.login.LoginAccount;

public class LoginKickOffArgs {

    public int kickType;
    public String reason;
    public LoginAccount account;
}
