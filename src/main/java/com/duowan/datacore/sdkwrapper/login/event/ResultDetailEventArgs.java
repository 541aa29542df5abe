/*
 * Immutable event payload. pic is stored as passed, not copied, so readers share the same array
 * with the sender.
 */
package com.duowan.datacore.sdkwrapper.login.event;

/**
 * Result of a picture-code refresh: the new picture, or the error.
 */
public class ResultDetailEventArgs {
    public final boolean success;
    public final byte[] pic;
    public final int resCode;
    public final String resMsg;

    public ResultDetailEventArgs(boolean success, byte[] pic, int resCode, String resMsg) {
        this.success = success;
        this.pic = pic;
        this.resCode = resCode;
        this.resMsg = resMsg;
    }
}
