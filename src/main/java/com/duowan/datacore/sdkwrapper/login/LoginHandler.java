/*
 * Receives login-SDK callbacks and turns each one into a wrapper-level event args object posted on
 * the supplied EventBus. Public methods carry @MessageHandler message ids for dispatch through the
 * YYHandler base, and private helpers translate auth sub-events, verification lists, packed IP
 * integers and status codes. onAuthRes is the main branch point: a result code of 200, or any code
 * other than 4, is reported directly, while 4 carries auth data that AuthSDK decodes into a typed
 * event. Request-scoped open-login and check-app replies are matched against sequence values held
 * by LoginProtocolProcessor.INSTANCE.
 */
package com.duowan.datacore.sdkwrapper.login;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.duowan.datacore.sdkwrapper.login.event.AccountListEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.AccountsResultEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.AuthInfoEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.BoolEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.CodeFlagEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.CodeMessageEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.KickoffEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginApplyTempChannelEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginDestroyTempChannelEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginEmptyEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginPlaceholderEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginResCodeEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginResultEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginStateEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.LoginStubEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.PagedAccountListEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.ResultDetailEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.SelfInfoEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.SimpleResultEventArgs;
import com.duowan.datacore.sdkwrapper.login.event.UidTokenEventArgs;
import com.duowan.framework.event.EventBus;
import com.duowan.framework.utils.ByteUtils;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;
import com.yy.mobile.YYHandler;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthSDK;
import com.bratevik.events.SdkLoginEvent;
import com.bratevik.base.ProtoEvent;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

public class LoginHandler extends YYHandler {

    private final static String LOG_TAG = "LoginHandler";

    /**
     * Every handler reports its outcome by posting here; no handler returns data to its caller.
     */
    private final EventBus dispatcher;

    /**
     * Package-private, so only code in the login package constructs it.
     */
    LoginHandler(@NonNull Looper looper, @NonNull EventBus dispatcher) {
        super(looper);
        this.dispatcher = dispatcher;
    }

    /**
     * 收到登录关联事件的 登录sdk事件回调
     */
    @MessageHandler(message = 110004)
    public void onAuthRes(SdkLoginEvent.LoginResNGEvent loginResNG) {
        YLog.info(LOG_TAG, "[onAuthRes] LoginEvent.LoginResNGEvent.uSrvResCode=" + loginResNG.uSrvResCode);
        // Example: code 200 posts LoginStubEventArgs; code 2 posts LoginResCodeEventArgs carrying
        // Timeout from toLoginResType; only code 4 reaches the auth-data branch below.
        if (loginResNG.uSrvResCode == 200) {
            LoginStubEventArgs loginPlaceholderEventArgs = new LoginStubEventArgs();
            dispatcher.post(loginPlaceholderEventArgs);
        } else if (loginResNG.uSrvResCode != 4) {
            LoginResType resType = toLoginResType(loginResNG.uSrvResCode);
            LoginResCodeEventArgs loginResEventArgs = new LoginResCodeEventArgs(resType, loginResNG.uSrvResCode);
            dispatcher.post(loginResEventArgs);
        } else {

            // AuthSDK decodes the opaque authData into a concrete AuthBaseEvent subclass; the
            // instanceof chain below picks the handling, and a subclass that is not listed is only
            // logged.
            AuthEvent.AuthBaseEvent et = AuthSDK.toAuthEvent(loginResNG.authData);
            YLog.infoFormat(LOG_TAG, "toAuthEvent = %s", et.getClass().getSimpleName());

            if (et instanceof AuthEvent.LoginEvent) {
                AuthEvent.LoginEvent event = (AuthEvent.LoginEvent) et;

                handleLoginEvent(event);
            } else if (et instanceof AuthEvent.SendSmsEvent) {
                AuthEvent.SendSmsEvent event = (AuthEvent.SendSmsEvent) et;

                handleSendSmsEvent(event);
            } else if (et instanceof AuthEvent.CreditRenewEvent) {
                AuthEvent.CreditRenewEvent event = (AuthEvent.CreditRenewEvent) et;
                // Credit renewals are logged only; nothing is posted.
                YLog.infoFormat(LOG_TAG, "receive CreditRenewEvent,uid = %s, yyid = %s,passport = %s", event.uid, event.yyid,
                        event.passport);
            } else if (et instanceof AuthEvent.AnonymousEvent) {
                YLog.info(LOG_TAG, "AnonymousEvent");
                // An anonymous login is reported as a plain true flag.
                dispatcher.post(new BoolEventArgs(true));
            } else if (et instanceof AuthEvent.RefreshPicEvent) {
                AuthEvent.RefreshPicEvent event = (AuthEvent.RefreshPicEvent) et;
                // uiAction 0 counts as success; the picture and error fields are posted either
                // way.
                boolean success = event.uiAction == 0;
                ResultDetailEventArgs resultDetailArgs = new ResultDetailEventArgs(success, event.pic,
                        event.errCode, event.description);
                dispatcher.post(resultDetailArgs);
            } else if (et instanceof AuthEvent.SmsModPwdEvent) {
                YLog.info(LOG_TAG, "SmsModPwdEvent");
            } else if (et instanceof AuthEvent.CheckRegisterEvent) {

                handleCheckRegisterEvent(et);
            } else if (et instanceof AuthEvent.VerifySmsCodeEvent) {

                handleVerifySmsCodeEvent(et);
            } else if (et instanceof AuthEvent.OpenCheckAppEvent) {
                AuthEvent.OpenCheckAppEvent event = (AuthEvent.OpenCheckAppEvent) et;
                // Only the reply to the current check-app request is posted; a reply carrying
                // another context is dropped.
                if (event.context.equals(LoginProtocolProcessor.INSTANCE.checkAppReqSeq)) {
                    dispatcher.post(new CodeFlagEventArgs(event.uiAction, event.hasAuth));
                }
            } else if (et instanceof AuthEvent.OpenLoginEvent) {
                AuthEvent.OpenLoginEvent event = (AuthEvent.OpenLoginEvent) et;
                if (event.context.equals(LoginProtocolProcessor.INSTANCE.loginReqSeq)) {
                    // appType 1 selects the uid and credit constructor; every other appType posts
                    // the openid and access code instead.
                    if (event.appType == 1) {
                        dispatcher.post(new AuthInfoEventArgs(event.uiAction, event.uid, event.thirdPartyCredit));
                    } else {
                        dispatcher.post(new AuthInfoEventArgs(event.uiAction, event.appType, event.openid, event
                                .accessCode));
                    }
                }
            } else if (et instanceof AuthEvent.TimeoutEvent) {
                AuthEvent.TimeoutEvent event = (AuthEvent.TimeoutEvent) et;
                // A timeout for the pending login request is reported as a failed open-login reply
                // with uiAction 1; fields left unset on the fresh event are posted at their
                // defaults.
                if (event.context.equals(LoginProtocolProcessor.INSTANCE.loginReqSeq)) {
                    AuthEvent.OpenLoginEvent openLoginEvent = new AuthEvent.OpenLoginEvent();
                    openLoginEvent.uiAction = 1;
                    openLoginEvent.errCode = -9889;
                    openLoginEvent.description = "请求超时";
                    dispatcher.post(new AuthInfoEventArgs(openLoginEvent.uiAction, openLoginEvent.appType,
                            openLoginEvent.openid, openLoginEvent.accessCode));
                } else if (event.context.equals(LoginProtocolProcessor.INSTANCE.checkAppReqSeq)) {
                    AuthEvent.OpenCheckAppEvent openCheckAppEvent = new AuthEvent.OpenCheckAppEvent();
                    openCheckAppEvent.uiAction = 1;
                    openCheckAppEvent.errCode = -9889;
                    openCheckAppEvent.description = "请求超时";
                    dispatcher.post(new CodeFlagEventArgs(openCheckAppEvent.uiAction, openCheckAppEvent.hasAuth));
                }
            }
        }
    }

    @MessageHandler(message = 30003)
    public void onStatus(int linkStatus) {

        YLog.infoFormat(LOG_TAG, "[onStatus] SDK Link Status Event:%s", linkStatusName(linkStatus));
        // Each case that reaches the post overwrites this initial value. Statuses outside the
        // listed cases, including 3 and 5 (LOGIND and RELOGIND per linkStatusName), return without
        // posting.
        LoginStateType state = LoginStateType.Connecting;
        switch (linkStatus) {
            case 1:         //LINK_CONNECTING:     //建立连接中
            case 4:         //LINK_RECONNECTING:   //重新连接中
                state = LoginStateType.Connecting;
                break;
            case 2:         //LINK_CONNECTED:      //已经建立连接
                // A completed connection is also reported as Connecting.
                state = LoginStateType.Connecting;
                break;
            case 6:         //LINK_ERROR:          //连接错误
            case 0:         //LINK_DISCONNECT:     //连接已经断开
                state = LoginStateType.Disconnect;
                break;
            default:
                return;
        }
        dispatcher.post(new LoginStateEventArgs(state));
    }

    /**
     * 收到登录或者切换频道产生的 个人信息事件
     */
    @MessageHandler(message = 10011)
    public void onMyInfo(SdkLoginEvent.MyInfoEvent myInfo) {
        YLog.info(LOG_TAG, "[onMyInfo] receive onMyInfo Event");
        SelfInfoEventArgs selfInfoEventArgs;
        // A null event or missing props yields an empty SelfInfoEventArgs, which is still posted
        // so listeners get a reply.
        if (myInfo != null && myInfo.props != null) {
            // Props are read by integer key, and the string fields are decoded with new String,
            // which uses the platform default charset.
            long sid = (new Uint32(myInfo.props.getInt(1))).longValue();
            String nickname = new String(myInfo.props.getBytes(100));
            String avatarUrl = new String(myInfo.props.getBytes(101));
            String birthday = ByteUtils.bytesToString(myInfo.props.getBytes(103), 2);
            String signature = new String(myInfo.props.getBytes(105));
            // The IP arrives packed in an int, and formatIpAddress reads it low byte first.
            String lastIp = formatIpAddress(myInfo.props.getInt(6));
            String sex = String.valueOf(myInfo.props.getInt(7));
            String city = new String(myInfo.props.getBytes(104));
            String town = new String(myInfo.props.getBytes(108));
            selfInfoEventArgs = new SelfInfoEventArgs(sid, nickname, avatarUrl, birthday, signature, lastIp, sex, city, town);
        } else {
            selfInfoEventArgs = new SelfInfoEventArgs();
        }

        dispatcher.post(selfInfoEventArgs);
    }

    @MessageHandler(message = 10019)
    public void onKickoff(SdkLoginEvent.KickoffEvent kickoff) {
        YLog.info(LOG_TAG, "[onKickoff]");
        String msg = "";
        // reason is optional; without it the kickoff is posted with an empty message. The kickoff
        // event itself must be non-null.
        if (kickoff.reason != null) {
            msg = new String(kickoff.reason);
        }
        dispatcher.post(new KickoffEventArgs(kickoff.code, msg));
    }

    @MessageHandler(message = 10020)
    public void onTransmitData(SdkLoginEvent.TransmitDataEvent transData) {
        // Transmitted data is only logged.
        YLog.info(LOG_TAG, "[onTransmitData] e=" + transData);
    }

    @MessageHandler(message = 10021)
    public void onLoginLinkConnectError(ProtoEvent error) {
        YLog.info(LOG_TAG, "[onLoginLinkConnectError]");
        // A connection error carries no details forward, only an empty marker event.
        dispatcher.post(new LoginEmptyEventArgs());
    }

    /**
     * Maps the decoded login reply to one event type per uiAction value: 0 uid and token, 2
     * account list, 4 paged list with error info, 1 error result, 5 placeholder, 3 code and
     * message; any other value is only logged.
     */
    private void handleLoginEvent(AuthEvent.LoginEvent event) {
        if (event.uiAction == 0) {
            // A uid that is not a decimal long makes Long.parseLong throw before anything is
            // posted.
            final long longUid = Long.parseLong(event.uid);
            UidTokenEventArgs uidTokenEventArgs = new UidTokenEventArgs(longUid, event.yyid, event.isNewUser);
            dispatcher.post(uidTokenEventArgs);
        } else if (event.uiAction == 2) {
            List<NextVerify> list = toNextVerifyList(event.nextVerifies);
            AccountListEventArgs accountListEventArgs = new AccountListEventArgs(list);
            dispatcher.post(accountListEventArgs);
        } else if (event.uiAction == 4) {
            List<NextVerify> list = toNextVerifyList(event.nextVerifies);
            PagedAccountListEventArgs pageAccountListEventArgs = new PagedAccountListEventArgs(event.errCode, event.description, list);
            dispatcher.post(pageAccountListEventArgs);
        } else if (event.uiAction == 1) {
            LoginResultEventArgs loginResultEventArgs = new LoginResultEventArgs(event.errCode, event.description);
            dispatcher.post(loginResultEventArgs);
        } else if (event.uiAction == 5) {
            LoginPlaceholderEventArgs loginPlaceholderEventArgs = new LoginPlaceholderEventArgs();
            dispatcher.post(loginPlaceholderEventArgs);
        } else if (event.uiAction == 3) {
            CodeMessageEventArgs codeMessageEventArgs = new CodeMessageEventArgs(event.errCode, event.description);
            dispatcher.post(codeMessageEventArgs);
        } else {
            YLog.errorFormat(LOG_TAG, "onLoginResult: unknow LoginEvent,uiAction=%d,errCode=%d,desc=%s", event.uiAction,
                    event.errCode,
                    event.description);
        }
    }

    private void handleSendSmsEvent(AuthEvent.SendSmsEvent event) {
        YLog.infoFormat(LOG_TAG, "onSmsCodeEvent: et.uiAction=%d, et.isUserExist=%s," +
                " et.errCode=%s," + " et.description=%s", event.uiAction, event.isUserExist, event.errCode,
                event.description);
        // uiAction 0 posts a zero error code, 1 posts the error code and description, and 2 posts
        // the next-verify choices; any other value is only logged above.
        if (event.uiAction == 0) {
            AccountsResultEventArgs accountsResultEventArgs = new AccountsResultEventArgs(event.isUserExist, 0, null, null);
            dispatcher.post(accountsResultEventArgs);
        } else if (event.uiAction == 1) {
            AccountsResultEventArgs accountsResultEventArgs = new AccountsResultEventArgs(event.isUserExist, event.errCode, event.description, null);
            dispatcher.post(accountsResultEventArgs);
        } else if (event.uiAction == 2) {
            List<NextVerify> list = toNextVerifyList(event.nextVerifies);
            AccountsResultEventArgs accountsResultEventArgs = new AccountsResultEventArgs(event.isUserExist, 0, null, list);
            dispatcher.post(accountsResultEventArgs);
        }
    }

    private void handleCheckRegisterEvent(AuthEvent.AuthBaseEvent baseEvent) {
        // Check-register results are not dispatched.
    }

    private void handleVerifySmsCodeEvent(AuthEvent.AuthBaseEvent baseEvent) {
        AuthEvent.VerifySmsCodeEvent event = (AuthEvent.VerifySmsCodeEvent) baseEvent;
        boolean success = false;
        // Success means uiAction 0 alone; the result is posted whether or not it succeeded.
        if (event.uiAction == 0) {
            success = true;
        }
        YLog.infoFormat(LOG_TAG, "VerifySmsCodeEvent return, success=%b", success);

        SimpleResultEventArgs simpleResultEventArgs = new SimpleResultEventArgs(success, event.errCode, event
                .description);
        dispatcher.post(simpleResultEventArgs);
    }

    private List<NextVerify> toNextVerifyList(List<AuthEvent.NextVerify> eventNextVerifies) {
        // A null input gives null, not an empty list, so event args built from it may hold null.
        if (eventNextVerifies == null) {
            return null;
        }

        // Copies each SDK entry field by field into the wrapper's own NextVerify, keeping the
        // order, so listeners never see AuthEvent types.
        List<NextVerify> list = new ArrayList<>();
        for (AuthEvent.NextVerify eventNextVerify : eventNextVerifies) {
            NextVerify nextVerify = new NextVerify();
            nextVerify.strategy = eventNextVerify.strategy;
            nextVerify.selectTitle = eventNextVerify.selectTitle;
            nextVerify.promptTitle = eventNextVerify.promptTitle;
            nextVerify.promptContent = eventNextVerify.promptContent;
            nextVerify.data = eventNextVerify.data;
            nextVerify.dataType = eventNextVerify.dataType;
            list.add(nextVerify);
        }
        return list;
    }


    private String formatIpAddress(long ipAddress) {
        int a = (int) (ipAddress & 0xFF);
        int b = (int) (ipAddress >> 8 & 0xFF);
        int c = (int) (ipAddress >> 16 & 0xFF);
        int d = (int) (ipAddress >> 24 & 0xFF);
        return a + "." + b + "." + c + "." + d;
    }

    private String linkStatusName(int linkStatus) {
        // Used only for logging; any value outside 0 to 6 keeps this fallback name.
        String status = "UNKNOW";
        switch (linkStatus) {
            case 0: {
                status = "DISCONNECTED";
            }
            break;
            case 1: {
                status = "CONNECTING";
            }
            break;
            case 2: {
                status = "CONNECTED";
            }
            break;
            case 3: {
                status = "LOGIND";
            }
            break;
            case 4: {
                status = "RECONNECTING";
            }
            break;
            case 5: {
                status = "RELOGIND";
            }
            break;
            case 6: {
                status = "ERR";
            }
            break;
            default:
                break;
        }
        return status;
    }

    /**
     * 将sdk的resCode转化为LoginResType
     */
    public static LoginResType toLoginResType(int resCode) {
        // Codes 0, 1, 2, 4 and 200 each have their own type; any other code, such as 3 or 500,
        // falls back to NetBroken just as 0 does.
        LoginResType resType;
        switch (resCode) {
            case 0:
                resType = LoginResType.NetBroken;
                break;
            case 1: {
                resType = LoginResType.Apkickoff;
            }
            break;
            case 2:
                resType = LoginResType.Timeout;
                break;
            case 4: {
                resType = LoginResType.ResAuth;
            }
            break;
            case 200:
                resType = LoginResType.LoginSuccess;
                break;
            default:
                resType = LoginResType.NetBroken;
                break;
        }

        return resType;
    }

    /**
     * 收到了申请临时频道结果通知
     */
    @MessageHandler(message = 110017)
    public void onApplyTempChannelRes(SdkLoginEvent.ApplyTempChannelResEvent applyResNotify) {
        YLog.info(LOG_TAG, "[onApplyTempChannelRes] receive onApplyTempChannelRes Event");
        LoginApplyTempChannelEventArgs loginApplyTempChannelEventArgs;
        // A null notification still posts default-constructed args, so waiting listeners get a
        // reply.
        if (applyResNotify != null) {
            loginApplyTempChannelEventArgs = new LoginApplyTempChannelEventArgs(
                    applyResNotify.resCode, applyResNotify.topSid, applyResNotify.subSid,
                    applyResNotify.asid, applyResNotify.context
            );
            YLog.info(LOG_TAG, "onApplyTempChannelRes : eventArgs=" + loginApplyTempChannelEventArgs);
        } else {
            loginApplyTempChannelEventArgs = new LoginApplyTempChannelEventArgs();
            YLog.info(LOG_TAG, "onApplyTempChannelRes et == null, eventArgs=" + loginApplyTempChannelEventArgs);
        }
        dispatcher.post(loginApplyTempChannelEventArgs);
    }

    /**
     * 收到了销毁临时频道结果通知
     */
    @MessageHandler(message = 110018)
    public void onDestroyTempChannelRes(SdkLoginEvent.DestroyTempChannelResEvent destroyResNotify) {
        YLog.info(LOG_TAG, "[onDestroyTempChannelRes] receive ETLoginDestroyTempChannel Event");
        LoginDestroyTempChannelEventArgs loginDestroyTempChannelEventArgs;
        // Only resCode is forwarded; a null notification posts default args.
        if (destroyResNotify != null) {
            loginDestroyTempChannelEventArgs = new LoginDestroyTempChannelEventArgs(destroyResNotify.resCode);
            YLog.info(LOG_TAG, "onDestroyTempChannelRes : eventArgs=" + loginDestroyTempChannelEventArgs);
        } else {
            loginDestroyTempChannelEventArgs = new LoginDestroyTempChannelEventArgs();
            YLog.info(LOG_TAG, "onDestroyTempChannelRes et == null, eventArgs=" + loginDestroyTempChannelEventArgs);
        }
        dispatcher.post(loginDestroyTempChannelEventArgs);
    }
}
