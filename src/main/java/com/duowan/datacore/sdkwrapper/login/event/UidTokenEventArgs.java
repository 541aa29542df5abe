/*
 * Immutable event payload for a successful sign-in.
 */
package com.duowan.datacore.sdkwrapper.login.event;

/**
 * The sign-in succeeded: the uid, and the yy id the auth service returned with it (read as token).
 */
public class UidTokenEventArgs {
    public final long uid;
    public final String token;
    public final boolean isNewUser;

    /**
     * The yyid argument is stored in the token field.
     */
    public UidTokenEventArgs(long uid, String yyid, boolean isNewUser) {
        this.uid = uid;
        this.token = yyid;
        this.isNewUser = isNewUser;
    }
}
