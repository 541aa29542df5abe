/*
 * Immutable event payload for a temporary-channel answer: the result code, the top, sub and asid
 * ids, and the context string.
 */
package com.duowan.datacore.sdkwrapper.login.event;

public class LoginApplyTempChannelEventArgs {
    public final int resCode;
    public final long topSid;
    public final long subSid;
    public final long asid;
    public final String context;

    /**
     * Gives code 0, all ids 0 and a null context.
     */
    public LoginApplyTempChannelEventArgs() {
        this(0, 0, 0, 0, null);
    }

    public LoginApplyTempChannelEventArgs(int resCode, long topSid, long subSid, long asid, String context) {
        this.resCode = resCode;
        this.topSid = topSid;
        this.subSid = subSid;
        this.asid = asid;
        this.context = context;
    }

    @Override
    public String toString() {
        return "LoginApplyTempChannelEventArgs{resCode=" + resCode + ", topSid=" + topSid + ", subSid=" + subSid
                + ", asid=" + asid + ", context='" + context + "'}";
    }
}
