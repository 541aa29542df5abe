/*
 * Pairs an account with its LoginStateType value in two public fields.
 */
package com.duowan.datacore.bizapi.login.session;

import com.duowan.datacore.bizapi.login.LoginAccount;
import com.duowan.datacore.sdkwrapper.login.LoginStateType;

public class LoginStateArgs {

    public LoginAccount account;

    public LoginStateType state;
}
