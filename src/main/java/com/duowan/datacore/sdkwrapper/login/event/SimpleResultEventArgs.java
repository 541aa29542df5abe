/*
 * Immutable outcome of an operation: a success flag plus a result code and message, all fixed at
 * construction.
 */
package com.duowan.datacore.sdkwrapper.login.event;

public class SimpleResultEventArgs {
    public final boolean success;
    public final int resCode;
    public final String resMsg;

    public SimpleResultEventArgs(boolean success, int resCode, String resMsg) {
        this.success = success;
        this.resCode = resCode;
        this.resMsg = resMsg;
    }
}
