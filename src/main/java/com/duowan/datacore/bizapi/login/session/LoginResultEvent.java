/*
 * Reports a login outcome: a success flag, the account involved and a CoreError.
 */
package com.duowan.datacore.bizapi.login.session;

import com.duowan.datacore.bizapi.login.LoginAccount;
import com.duowan.datacore.sdkwrapper.CoreError;

public class LoginResultEvent {

    /**
     * 登录结果
     */
    public boolean success;

    public LoginAccount account;

    public CoreError error;
}
