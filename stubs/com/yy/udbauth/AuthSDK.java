// Stand-in for the sign-in SDK's client com.yy.udbauth.AuthSDK (vendor SDK, not served by any
// registry). Plain stand-in: request sequences and QR contexts are counters, answers from the
// sign-in service (AuthServer) are decoded from their JSON envelope, and the credit and token of the
// last sign-in are kept for the token getters ("" before any sign-in).
package com.yy.udbauth;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class AuthSDK {
    private static final AtomicLong SEQ = new AtomicLong();
    private static final Set<String> verifyAppids = new HashSet<>();
    private static final Map<String, String> credits = new HashMap<>();
    private static String appid = "";
    private static String token = "";

    public static synchronized boolean init(Context context, String thirdAppid, String thirdAppkey, String terminalType,
                                            boolean isTv) {
        appid = thirdAppid == null ? "" : thirdAppid;
        return true;
    }

    public static synchronized void insertVerifyAppid(String thirdAppid) {
        verifyAppids.add(thirdAppid);
    }

    public static String newReqSeq() {
        return "req-" + SEQ.incrementAndGet();
    }

    public static String generateQrLoginCxt() {
        return "qr-" + SEQ.incrementAndGet();
    }

    /**
     * Decodes one answer of the sign-in service. A successful sign-in leaves its credit and token
     * with the SDK, as the vendor SDK does.
     */
    public static AuthEvent.AuthBaseEvent toAuthEvent(byte[] data) {
        JsonObject envelope = new JsonParser().parse(new String(data, AuthRequest.UTF8)).getAsJsonObject();
        String type = envelope.get("type").getAsString();
        Class<? extends AuthEvent.AuthBaseEvent> eventClass;
        try {
            eventClass = Class.forName(AuthEvent.class.getName() + "$" + type).asSubclass(AuthEvent.AuthBaseEvent.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("unknown auth event " + type, e);
        }
        AuthEvent.AuthBaseEvent event = AuthRequest.GSON.fromJson(envelope.get("body"), eventClass);
        if (event instanceof AuthEvent.LoginEvent && ((AuthEvent.LoginEvent) event).uiAction == 0) {
            AuthEvent.LoginEvent login = (AuthEvent.LoginEvent) event;
            synchronized (AuthSDK.class) {
                credits.put(login.uid, login.credit);
                token = login.token;
            }
        }
        return event;
    }

    /** SHA-1 of the password as lower-case hex, the form the sign-in service compares. */
    public static String encryptPassword(String password) {
        return AuthServer.sha1Hex(password);
    }

    public static synchronized String getCredit(String uid) {
        String credit = credits.get(uid);
        return credit == null ? "" : credit;
    }

    public static synchronized void clearCredit(String uid) {
        credits.remove(uid);
    }

    public static synchronized String getToken() {
        return token;
    }

    public static String getToken(String url) {
        return getToken();
    }

    public static String getToken2(String url, String appver) {
        return getToken();
    }

    public static String getWebToken() {
        return getToken();
    }

    public static String getOTP(String ruleName) {
        return getToken();
    }

    /** The device description the QR page is opened with (no '&', '=' or spaces). */
    public static synchronized String getDeviceData() {
        return "tv-" + appid;
    }
}
