/*
 * Immutable event payload for a temporary channel's destroy answer, holding only the result code.
 */
package com.duowan.datacore.sdkwrapper.login.event;

public class LoginDestroyTempChannelEventArgs {
    public final int resCode;

    /**
     * Defaults the code to 0.
     */
    public LoginDestroyTempChannelEventArgs() {
        this(0);
    }

    public LoginDestroyTempChannelEventArgs(int resCode) {
        this.resCode = resCode;
    }

    @Override
    public String toString() {
        return "LoginDestroyTempChannelEventArgs{resCode=" + resCode + "}";
    }
}
