// Stand-in for the sign-in SDK's requests com.yy.udbauth.AuthRequest (vendor SDK, not served by any
// registry). Each request marshals itself for the sign-in service (AuthServer) as a small JSON
// envelope {"type": class name, "body": fields}.
package com.yy.udbauth;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;

public class AuthRequest {
    static final Gson GSON = new Gson();
    static final Charset UTF8 = Charset.forName("UTF-8");

    public static abstract class AuthBaseReq {
        /** The request's sequence; answers that refer to a request carry it back. */
        public String context;

        public byte[] marshall() {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("type", getClass().getSimpleName());
            envelope.add("body", GSON.toJsonTree(this));
            return envelope.toString().getBytes(UTF8);
        }
    }

    /** Sign in with the token the QR page handed over after the phone confirmed it. */
    public static class QRCodeLoginReq extends AuthBaseReq {
        public String token;
        public int flag;
        public String op;
        public String cert;

        public QRCodeLoginReq(String token, int flag, String op, String cert) {
            this.token = token;
            this.flag = flag;
            this.op = op;
            this.cert = cert;
        }
    }

    /** Account sign-in; strategy 0 first, then the second-step strategy with its token (code). */
    public static class LoginReq extends AuthBaseReq {
        public String user;
        public String password;
        public int strategy;
        public String strategyToken;

        public LoginReq(String user, String password, int strategy, String strategyToken, String context) {
            this.user = user;
            this.password = password;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }
    }

    public static class CreditLoginReq extends AuthBaseReq {
        public String uid;
        public int strategy;
        public String strategyToken;

        public CreditLoginReq(String uid, int strategy, String strategyToken, String context) {
            this.uid = uid;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }
    }

    public static class ThirdPartyLoginReq extends AuthBaseReq {
        public String openid;
        public String openkey;
        public String type;
        public String token;
        public String partnerUid;
        public String thirdAppkey;
        public String oauthType;

        public ThirdPartyLoginReq(String openid, String openkey, String type, String token, String context) {
            this.openid = openid;
            this.openkey = openkey;
            this.type = type;
            this.token = token;
            this.context = context;
        }
    }

    public static class SmsRegloginReq extends AuthBaseReq {
        public String mobile;
        public String smsCode;
        public String password;

        public SmsRegloginReq(String mobile, String smsCode, String context) {
            this(mobile, smsCode, null, context);
        }

        public SmsRegloginReq(String mobile, String smsCode, String password, String context) {
            this.mobile = mobile;
            this.smsCode = smsCode;
            this.password = password;
            this.context = context;
        }
    }

    /** Send an SMS code to the phone of the account named in mobile. */
    public static class SendSmsReq extends AuthBaseReq {
        public String mobile;
        public Integer smsType;
        public int flag;
        public String extra;

        public SendSmsReq(String mobile, Integer smsType, int flag, String extra, String context) {
            this.mobile = mobile;
            this.smsType = smsType;
            this.flag = flag;
            this.extra = extra;
            this.context = context;
        }
    }

    public static class CheckSmsUpReq extends AuthBaseReq {
        public String code;
        public String content;
        public long timeout;

        public CheckSmsUpReq(String code, String content, String context) {
            this.code = code;
            this.content = content;
            this.context = context;
        }
    }

    public static class VerifySmsCodeReq extends AuthBaseReq {
        public String verifyCode;
        public String original;

        public VerifySmsCodeReq(String verifyCode, String original, String context) {
            this.verifyCode = verifyCode;
            this.original = original;
            this.context = context;
        }
    }

    public static class CheckRegisterReq extends AuthBaseReq {
        public String mobile;

        public CheckRegisterReq(String mobile, String context) {
            this.mobile = mobile;
            this.context = context;
        }
    }

    public static class OpenCreditLoginReq extends AuthBaseReq {
        public String uid;
        public String credit;
        public int strategy;
        public String strategyToken;
        public String cusKey;
        public String devName;
        public String platform;

        public OpenCreditLoginReq(String uid, String credit, int strategy, String strategyToken, String cusKey,
                                  String devName, String platform, String context) {
            this.uid = uid;
            this.credit = credit;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.cusKey = cusKey;
            this.devName = devName;
            this.platform = platform;
            this.context = context;
        }
    }

    public static class OpenCheckAppReq extends AuthBaseReq {
        public String appver;
        public String devName;
        public String platform;
        public String cusKey;

        public OpenCheckAppReq(String appver, String devName, String platform, String cusKey, String context) {
            this.appver = appver;
            this.devName = devName;
            this.platform = platform;
            this.cusKey = cusKey;
            this.context = context;
        }
    }

    public static class RefreshPicReq extends AuthBaseReq {
        public String openCode;

        public RefreshPicReq(String openCode, String context) {
            this.openCode = openCode;
            this.context = context;
        }
    }

    public static class CancelReq extends AuthBaseReq {
        public CancelReq(String context) {
            this.context = context;
        }
    }
}
