// Stand-in for the protocol SDK's login module (com.bratevik, vendor, not served by any registry).
// Plain stand-in: it accepts the login-module requests; a logout ends the signed-in session held in
// LoginInfo; sign-in requests go to the sign-in stand-in (com.yy.udbauth.AuthServer).
package com.bratevik.base;

import com.bratevik.login.LoginInfo;
import com.yy.mobile.LiveSdk;
import com.yy.udbauth.AuthServer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ProtoLoginManager {
    private final SdkEvents events = new SdkEvents();

    public void watch(LiveSdk hub) {
        events.add(hub);
    }

    /**
     * Returns 0: the request was taken.
     */
    public int sendRequest(ProtoMessage request) {
        if (request instanceof ProtoRequests.LogoutMessage) {
            LoginInfo.getInstance().setUid(0);
        } else if (request instanceof ProtoRequests.AuthRequestMessage) {
            AuthServer.answer(((ProtoRequests.AuthRequestMessage) request).payload, new AuthServer.Link() {
                @Override
                public void send(int what, Object event) {
                    events.send(what, event);
                }
            });
        }
        return 0;
    }

    /**
     * SHA-1 of the UTF-8 text, as lower-case hex characters.
     */
    public byte[] sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString().getBytes(StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
