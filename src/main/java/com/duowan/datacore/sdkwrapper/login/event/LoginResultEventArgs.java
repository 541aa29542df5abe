/*
 * Immutable event payload holding the failure code and its message.
 */
package com.duowan.datacore.sdkwrapper.login.event;

/**
 * The sign-in failed: the auth service's error code and description.
 */
public class LoginResultEventArgs {
    public final int resCode;
    public final String resMsg;

    public LoginResultEventArgs(int resCode, String resMsg) {
        this.resCode = resCode;
        this.resMsg = resMsg;
    }
}
