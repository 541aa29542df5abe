/*
 * Immutable event payload pairing the access point's result code with its LoginResType.
 */
package com.duowan.datacore.sdkwrapper.login.event;

import com.duowan.datacore.sdkwrapper.login.LoginResType;

/**
 * The login access point refused the sign-in: the server code and its type.
 */
public class LoginResCodeEventArgs {
    public final LoginResType resType;
    public final int resCode;

    public LoginResCodeEventArgs(LoginResType resType, int resCode) {
        this.resType = resType;
        this.resCode = resCode;
    }
}
