/*
 * Holds one token string in a lazily created single instance; getToken returns null until setToken
 * runs, and each set replaces the previous value.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.token;

public class TokenStore {
    private String token;

    private TokenStore() {
    }

    private static final class InstanceHolder {
        private static final TokenStore INSTANCE = new TokenStore();
    }

    public static TokenStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
