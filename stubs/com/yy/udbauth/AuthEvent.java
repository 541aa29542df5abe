// Stand-in for the sign-in SDK's answers com.yy.udbauth.AuthEvent (vendor SDK, not served by any
// registry), as AuthSDK.toAuthEvent decodes them from the sign-in service's answer bytes.
package com.yy.udbauth;

import com.google.gson.JsonObject;

import java.util.List;

public class AuthEvent {

    public static class AuthBaseEvent {
        /** The sequence of the request answered, where the answer refers to one. */
        public String context;

        byte[] marshall() {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("type", getClass().getSimpleName());
            envelope.add("body", AuthRequest.GSON.toJsonTree(this));
            return envelope.toString().getBytes(AuthRequest.UTF8);
        }
    }

    /** uiAction 0 signed in, 1 failed, 2 a second step is needed, 4 the second step failed. */
    public static class LoginEvent extends AuthBaseEvent {
        public int uiAction;
        public String uid;
        public String yyid;
        public boolean isNewUser;
        public int errCode;
        public String description;
        public List<NextVerify> nextVerifies;
        /** Session credentials the SDK keeps after a sign-in (getCredit, getToken). */
        String credit;
        String token;
    }

    /** uiAction 0 sent, 1 failed. */
    public static class SendSmsEvent extends AuthBaseEvent {
        public int uiAction;
        public boolean isUserExist;
        public int errCode;
        public String description;
        public List<NextVerify> nextVerifies;
    }

    public static class CreditRenewEvent extends AuthBaseEvent {
        public String uid;
        public String yyid;
        public String passport;
    }

    public static class AnonymousEvent extends AuthBaseEvent {
    }

    public static class RefreshPicEvent extends AuthBaseEvent {
        public int uiAction;
        public byte[] pic;
        public int errCode;
        public String description;
    }

    public static class SmsModPwdEvent extends AuthBaseEvent {
    }

    public static class CheckRegisterEvent extends AuthBaseEvent {
    }

    public static class VerifySmsCodeEvent extends AuthBaseEvent {
        public int uiAction;
        public int errCode;
        public String description;
    }

    public static class OpenCheckAppEvent extends AuthBaseEvent {
        public int uiAction;
        public boolean hasAuth;
        public int errCode;
        public String description;
    }

    public static class OpenLoginEvent extends AuthBaseEvent {
        public int appType;
        public int uiAction;
        public String uid;
        public String thirdPartyCredit;
        public String openid;
        public String accessCode;
        public int errCode;
        public String description;
    }

    /** No answer came for the request with this context. */
    public static class TimeoutEvent extends AuthBaseEvent {
    }

    /** One second-step option: strategy 8 is an SMS code sent to the phone in promptContent. */
    public static class NextVerify {
        public int strategy;
        public String selectTitle;
        public String promptTitle;
        public String promptContent;
        public String data;
        public int dataType;
    }
}
