/*
 * Immutable event payload for a quick-login result. The two public constructors fill either the
 * uid pair or the openid pair, and the other pair stays null.
 */
package com.duowan.datacore.sdkwrapper.login.event;

/**
 * Result of a third-party quick login: a uid with its credit (app type 1) or an openid with its
 * access code (other app types).
 */
public class AuthInfoEventArgs {
    public final int uiAction;
    public final int appType;
    public final String uid;
    public final String credit;
    public final String openid;
    public final String accessCode;

    /**
     * Fixes appType at 1 and leaves openid and accessCode null.
     */
    public AuthInfoEventArgs(int uiAction, String uid, String credit) {
        this(uiAction, 1, uid, credit, null, null);
    }

    /**
     * Leaves uid and credit null. appType is taken as given, so nothing stops a caller from
     * passing 1 here.
     */
    public AuthInfoEventArgs(int uiAction, int appType, String openid, String accessCode) {
        this(uiAction, appType, null, null, openid, accessCode);
    }

    private AuthInfoEventArgs(int uiAction, int appType, String uid, String credit, String openid, String accessCode) {
        this.uiAction = uiAction;
        this.appType = appType;
        this.uid = uid;
        this.credit = credit;
        this.openid = openid;
        this.accessCode = accessCode;
    }
}
