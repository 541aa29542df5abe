/*
 * Immutable event payload carrying one LoginStateType value.
 */
package com.duowan.datacore.sdkwrapper.login.event;

import com.duowan.datacore.sdkwrapper.login.LoginStateType;

public class LoginStateEventArgs {
    public final LoginStateType state;

    public LoginStateEventArgs(LoginStateType state) {
        this.state = state;
    }
}
