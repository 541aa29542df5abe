/*
 * Immutable event payload for a kick-off, with a toString for logs.
 */
package com.duowan.datacore.sdkwrapper.login.event;

/**
 * The account was signed in elsewhere: the SDK's kick-off code and its reason text.
 */
public class KickoffEventArgs {
    public final int resCode;
    public final String resMsg;

    public KickoffEventArgs(int resCode, String resMsg) {
        this.resCode = resCode;
        this.resMsg = resMsg;
    }

    @Override
    public String toString() {
        // resMsg is quoted, so an empty text shows as '' in logs and is easy to tell from a
        // missing field.
        return "KickoffEventArgs{resCode=" + resCode + ", resMsg='" + resMsg + "'}";
    }
}
