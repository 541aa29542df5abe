/*
 * Immutable event payload for an SMS request's answer: whether the user exists, the server code
 * and text, and the accounts list as passed.
 */
package com.duowan.datacore.sdkwrapper.login.event;

import com.duowan.datacore.sdkwrapper.login.NextVerify;

import java.util.List;

/**
 * Result of an SMS request: resCode 0 is success, resMsg the server's text on failure.
 */
public class AccountsResultEventArgs {
    public final boolean isUserExist;
    public final int resCode;
    public final String resMsg;
    public final List<NextVerify> accounts;

    public AccountsResultEventArgs(boolean isUserExist, int resCode, String resMsg, List<NextVerify> accounts) {
        this.isUserExist = isUserExist;
        this.resCode = resCode;
        this.resMsg = resMsg;
        this.accounts = accounts;
    }
}
