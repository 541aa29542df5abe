// Stand-in for the protocol SDK's signed-in session (com.bratevik, vendor, not served by any
// registry): who is signed in on the link (uid 0: nobody) and the credentials the media library
// prepares with. The local service stand-in answers follow requests for this uid.
package com.bratevik.login;

public class LoginInfo {
    private static final LoginInfo INSTANCE = new LoginInfo();

    private long uid;
    private byte[] authKey = new byte[0];
    private int appId;
    private int lineId;

    public static LoginInfo getInstance() {
        return INSTANCE;
    }

    public synchronized long getUid() {
        return uid;
    }

    /**
     * Set when a sign-in completes, 0 on logout.
     */
    public synchronized void setUid(long uid) {
        this.uid = uid;
    }

    public synchronized byte[] getAuthKey() {
        return authKey;
    }

    public synchronized int getAppId() {
        return appId;
    }

    public synchronized int getLineId() {
        return lineId;
    }
}
