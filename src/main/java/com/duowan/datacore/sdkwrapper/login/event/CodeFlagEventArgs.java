/*
 * Immutable event payload pairing a UI action code with an authorisation flag.
 */
package com.duowan.datacore.sdkwrapper.login.event;

/**
 * Result of an app check: uiAction 0 is success, hasAuth whether the app is already authorised.
 */
public class CodeFlagEventArgs {
    public final int uiAction;
    public final boolean hasAuth;

    public CodeFlagEventArgs(int uiAction, boolean hasAuth) {
        this.uiAction = uiAction;
        this.hasAuth = hasAuth;
    }
}
