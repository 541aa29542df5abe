// Stand-in for the sign-in service behind the sign-in SDK com.yy.udbauth (vendor service, not
// available). Plain stand-in, not rebuilt: it answers the QR, account and SMS requests from the users
// of the shared data store (localserver.DataStore: passport, password, secondVerify; the phone of a
// second-step account under extra "phones"). The protocol SDK's login module hands it each
// AuthRequestMessage payload and a link back to the app's handlers; answers go out as the SDK's
// 110004 LoginResNGEvent (4 = auth answer, 200 = signed in). Requests it does not serve get the
// SDK's TimeoutEvent for their context.
package com.yy.udbauth;

import com.bratevik.events.SdkLoginEvent;
import com.bratevik.login.LoginInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import localserver.DataStore;

public final class AuthServer {
    static final int AUTH_RES = 110004;
    static final int KICKOFF = 10019;
    static final int SRV_AUTH_DATA = 4;
    static final int SRV_LOGIN_OK = 200;
    static final int STRATEGY_SMS_DOWN = 8;

    public static final int ERR_NO_ACCOUNT = 10001;
    public static final int ERR_PASSWORD = 10002;
    public static final int ERR_QR_TOKEN = 10003;
    public static final int ERR_SMS_CODE = 10004;

    /** Where the protocol SDK's login module delivers the service's answers. */
    public interface Link {
        void send(int what, Object event);
    }

    private static final Map<String, Long> qrTokens = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Random random = new Random();
    private static Link signedInLink;

    private AuthServer() {
    }

    /**
     * Answers one marshalled AuthRequest.
     */
    public static synchronized void answer(byte[] payload, Link link) {
        JsonObject envelope = new JsonParser().parse(new String(payload, AuthRequest.UTF8)).getAsJsonObject();
        String type = envelope.get("type").getAsString();
        JsonObject body = envelope.getAsJsonObject("body");
        if ("QRCodeLoginReq".equals(type)) {
            qrLogin(AuthRequest.GSON.fromJson(body, AuthRequest.QRCodeLoginReq.class), link);
        } else if ("LoginReq".equals(type)) {
            login(AuthRequest.GSON.fromJson(body, AuthRequest.LoginReq.class), link);
        } else if ("SendSmsReq".equals(type)) {
            sendSms(AuthRequest.GSON.fromJson(body, AuthRequest.SendSmsReq.class), link);
        } else if (!"CancelReq".equals(type)) {
            AuthEvent.TimeoutEvent timeout = new AuthEvent.TimeoutEvent();
            timeout.context = body.has("context") ? body.get("context").getAsString() : null;
            reply(link, timeout);
        }
    }

    /**
     * The phone's part of a QR sign-in: the user scanned the page's code and confirmed. Returns the
     * token the page then hands to the app (login_data), or null for an unknown passport. A token
     * signs in once.
     */
    public static synchronized String confirmQrLogin(String passport) {
        DataStore.User user = DataStore.get().userByPassport(passport);
        if (user == null) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        qrTokens.put(token, user.uid);
        return token;
    }

    /** The last SMS code sent to the account's phone, or null. */
    public static synchronized String smsInbox(String passport) {
        return smsCodes.get(passport);
    }

    /**
     * The signed-in account was signed in elsewhere: the app gets the SDK's kick-off event and the
     * session ends. Does nothing while nobody is signed in.
     */
    public static synchronized void kickOff(int code, String reason) {
        if (signedInLink == null || LoginInfo.getInstance().getUid() == 0) {
            return;
        }
        LoginInfo.getInstance().setUid(0);
        SdkLoginEvent.KickoffEvent kickoff = new SdkLoginEvent.KickoffEvent();
        kickoff.code = code;
        kickoff.reason = reason == null ? null : reason.getBytes(AuthRequest.UTF8);
        signedInLink.send(KICKOFF, kickoff);
    }

    private static void qrLogin(AuthRequest.QRCodeLoginReq req, Link link) {
        Long uid = req.token == null ? null : qrTokens.remove(req.token);
        DataStore.User user = uid == null ? null : DataStore.get().user(uid);
        if (user == null) {
            fail(link, req.context, ERR_QR_TOKEN, "二维码已失效");
        } else {
            signIn(user, link);
        }
    }

    private static void login(AuthRequest.LoginReq req, Link link) {
        DataStore.User user = DataStore.get().userByPassport(req.user);
        if (user == null) {
            fail(link, req.context, ERR_NO_ACCOUNT, "账号不存在");
        } else if (user.password == null || !sha1Hex(user.password).equals(req.password)) {
            fail(link, req.context, ERR_PASSWORD, "密码错误");
        } else if (!user.secondVerify) {
            signIn(user, link);
        } else if (req.strategy == 0) {
            AuthEvent.LoginEvent event = new AuthEvent.LoginEvent();
            event.context = req.context;
            event.uiAction = 2;
            event.nextVerifies = smsVerify(user);
            reply(link, event);
        } else if (req.strategy == STRATEGY_SMS_DOWN && req.strategyToken != null
                && req.strategyToken.equals(smsCodes.get(user.passport))) {
            smsCodes.remove(user.passport);
            signIn(user, link);
        } else {
            AuthEvent.LoginEvent event = new AuthEvent.LoginEvent();
            event.context = req.context;
            event.uiAction = 4;
            event.errCode = ERR_SMS_CODE;
            event.description = "验证码错误";
            event.nextVerifies = smsVerify(user);
            reply(link, event);
        }
    }

    private static void sendSms(AuthRequest.SendSmsReq req, Link link) {
        DataStore.User user = DataStore.get().userByPassport(req.mobile);
        AuthEvent.SendSmsEvent event = new AuthEvent.SendSmsEvent();
        event.context = req.context;
        if (user == null || phone(user) == null) {
            event.uiAction = 1;
            event.isUserExist = user != null;
            event.errCode = ERR_NO_ACCOUNT;
            event.description = user == null ? "账号不存在" : "账号未绑定手机";
        } else {
            smsCodes.put(user.passport, String.format("%06d", random.nextInt(1000000)));
            event.uiAction = 0;
            event.isUserExist = true;
        }
        reply(link, event);
    }

    private static void signIn(DataStore.User user, Link link) {
        LoginInfo.getInstance().setUid(user.uid);
        signedInLink = link;
        AuthEvent.LoginEvent event = new AuthEvent.LoginEvent();
        event.uiAction = 0;
        event.uid = String.valueOf(user.uid);
        event.yyid = String.valueOf(user.yyNum);
        event.credit = UUID.randomUUID().toString();
        event.token = UUID.randomUUID().toString();
        reply(link, event);
        SdkLoginEvent.LoginResNGEvent ok = new SdkLoginEvent.LoginResNGEvent();
        ok.uSrvResCode = SRV_LOGIN_OK;
        link.send(AUTH_RES, ok);
    }

    private static void fail(Link link, String context, int errCode, String description) {
        AuthEvent.LoginEvent event = new AuthEvent.LoginEvent();
        event.context = context;
        event.uiAction = 1;
        event.errCode = errCode;
        event.description = description;
        reply(link, event);
    }

    private static void reply(Link link, AuthEvent.AuthBaseEvent event) {
        SdkLoginEvent.LoginResNGEvent res = new SdkLoginEvent.LoginResNGEvent();
        res.uSrvResCode = SRV_AUTH_DATA;
        res.authData = event.marshall();
        link.send(AUTH_RES, res);
    }

    /** One option: an SMS code to the account's phone, shown masked (138****8000). */
    private static List<AuthEvent.NextVerify> smsVerify(DataStore.User user) {
        String phone = phone(user);
        AuthEvent.NextVerify verify = new AuthEvent.NextVerify();
        verify.strategy = STRATEGY_SMS_DOWN;
        verify.selectTitle = "短信验证";
        verify.promptTitle = "短信验证码";
        verify.promptContent = phone == null || phone.length() < 7 ? phone
                : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        verify.data = "";
        return new ArrayList<>(Collections.singletonList(verify));
    }

    private static String phone(DataStore.User user) {
        Object phones = DataStore.get().extra.get("phones");
        Object phone = phones instanceof Map ? ((Map<?, ?>) phones).get(user.passport) : null;
        return phone == null ? null : phone.toString();
    }

    static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(AuthRequest.UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
