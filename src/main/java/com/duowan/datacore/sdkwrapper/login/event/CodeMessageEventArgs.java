/*
 * Immutable event payload pairing a result code with its message text.
 */
package com.duowan.datacore.sdkwrapper.login.event;

public class CodeMessageEventArgs {
    public final int resCode;
    public final String resMsg;

    public CodeMessageEventArgs(int resCode, String resMsg) {
        this.resCode = resCode;
        this.resMsg = resMsg;
    }
}
