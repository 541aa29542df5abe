/*
 * Implements LoginProcessor as an enum singleton that turns each call into a request on one of two
 * paths. Auth requests are built as AuthRequest objects and marshalled into an AuthRequestMessage
 * payload sent through the login manager. Session actions such as anonymous login, logout, app
 * status, signal tunnels and temporary channels send ProtoRequests messages directly. initialize
 * must run first: it sets up the auth SDK, gets the login manager, starts a handler thread and
 * registers the handler. Most auth calls store a fresh sequence in currentReqSeq, which cancel and
 * getCurrentReqSeq read. The local getters return an empty string when auth init failed.
 */
package com.duowan.datacore.sdkwrapper.login;

import android.content.Context;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.duowan.datacore.sdkwrapper.handler.HandlerManagerHolder;
import com.duowan.framework.event.EventBus;
import com.duowan.framework.utils.StringUtils2;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;
import com.yy.mobile.LiveSdk;
import com.yy.udbauth.AuthRequest;
import com.yy.udbauth.AuthSDK;
import com.bratevik.base.ProtoLoginManager;
import com.bratevik.base.ProtoManager;
import com.bratevik.base.ProtoRequests;
import com.bratevik.base.ProtoSvc;
import com.bratevik.db.ProtoTable;
import com.bratevik.db.ProtoTableProvider;
import com.bratevik.db.ProtoDatabase;
import com.bratevik.db.ProtoRecord;
import com.bratevik.db.ProtoTableData;

import java.util.concurrent.atomic.AtomicBoolean;

import tv.yy.com.ylog.YLog;

enum LoginProtocolProcessor implements LoginProcessor{
    INSTANCE;
    private static final String TAG = "LoginProtocolProcessor";
    /**
     * Makes the initialize body run at most once, even under concurrent calls. The flag is set
     * before the body runs, so a second caller returns immediately even while the first is still
     * setting up.
     */
    private final AtomicBoolean mInitialized = new AtomicBoolean(false);

    private LoginHandler mHandler;
    private HandlerThread mThread;

    /**
     * These hold the sequences of getAuthorizingAppInfoFromNetwork and authLogin. Because they are
     * kept apart from currentReqSeq, cancel does not use them.
     */
    public String checkAppReqSeq;
    public String loginReqSeq;
    /**
     * True only when AuthSDK.init succeeded. Unlike mInitialized, it stays false after a failed
     * init, and the token, OTP, device-data and credit methods check it.
     */
    private boolean isInit = false;

    // auth请求序列号
    public String currentReqSeq;

    // pc==========================
    private ProtoLoginManager sdkLogin;
    /**
     * Packs the request type, uid, second id and payload into a service message and sends it on
     * the service channel. This path does not use sdkLogin or check isInit.
     */
    @Override
    public void sendSvcData(int iRequestType, byte[] data, long uid, long sid) {
        ProtoSvc.SvcDataMessage message = new ProtoSvc.SvcDataMessage(iRequestType, uid, sid, data);
        ProtoManager.instance().getSvc().send(message);
    }

    /**
     * Shared send path for auth requests: the request's marshalled bytes become the message
     * payload, and the login manager's send result is returned. sdkLogin is null until initialize
     * runs.
     */
    private int sendAuthRequest(AuthRequest.AuthBaseReq req) {
        ProtoRequests.AuthRequestMessage authRequestMessage = new ProtoRequests.AuthRequestMessage();
        authRequestMessage.payload = req.marshall();
        return sdkLogin.sendRequest(authRequestMessage);
    }

    @Override
    public void initialize(Context context, String thirdAppid, String thirdAppkey) {
        // 2.sdk初始化
        if (mInitialized.compareAndSet(false, true)) {
            // 1.初始化auth
            isInit =  AuthSDK.init(context, thirdAppid, thirdAppkey, "0", true);
            if(!isInit) {
                YLog.error(TAG, "AuthSDK init failed!");
            }

            // The login manager is obtained even when auth init failed. Request methods therefore
            // still send, while the isInit-gated getters return an empty string.
            sdkLogin = ProtoManager.instance().getLogin();
            mThread = new HandlerThread("LoginProtocolProcessor");
            mThread.start();
            // The handler is built on the new thread's looper, so messages posted to it run on
            // that dedicated thread rather than the caller's.
            mHandler = new LoginHandler(mThread.getLooper(), EventBus.getSingle());

            // Must come after sdkLogin and mHandler are assigned, because it registers both with
            // the shared handler manager.
            initEventHandler();
        }
    }

    /**
     * Makes the login manager and the session watch the shared LiveSdk handler manager, then adds
     * this processor's handler to it.
     */
    private void initEventHandler() {
        LiveSdk sdk = HandlerManagerHolder.getInstance().getHandlerManager();
        sdkLogin.watch(sdk);
        ProtoManager.instance().getSession().watch(sdk);
        sdk.addHandler(mHandler);
    }

    @Override
    public void insertVerifyAppid(String thirdAppid) {
        if(!isInit) {
            YLog.error(TAG, "insertVerifyAppid but AuthSDK not init!");
            return ;
        }
        AuthSDK.insertVerifyAppid(thirdAppid);
    }

    @Override
    public String getPasswdSha1(String pwd) {
        // Uses sdkLogin directly, so it needs initialize to have run first.
        return new String(sdkLogin.sha1(pwd));
    }

    @Override
    public long getAnoymousUid() {
        // -1 remains the result when the database, table or row is missing or any Throwable is
        // raised. Otherwise row 1 of the login user-info table is read, and its uid field is
        // converted through Uint32 to a long.
        long anmsUid = -1;
        try {
            ProtoDatabase userDb = ProtoTableProvider.getDatabase(0);
            if (userDb != null) {
                ProtoTableData uinfoTable = userDb.getTable(ProtoTable.TABLE_ID.E_TBL_LOGINUINFO.ordinal());
                if (uinfoTable != null) {
                    ProtoRecord uinfo = uinfoTable.getRow(1);
                    if (uinfo != null) {
                        anmsUid = new Uint32(uinfo.getField(ProtoTable.LOGINUINFO.dwUid.ordinal())).longValue();
                    }
                }
            }
        } catch (Throwable e) {
            YLog.errorThrowable(TAG, e);
        }

        YLog.infoFormat(TAG, "getAnoymousUid uid=%d", new Object[]{anmsUid});
        return anmsUid;
    }

    @Override
    public void appStatusChange(boolean appStatus) {
        ProtoRequests.AppStatusMessage appStatusMessage = new ProtoRequests.AppStatusMessage(appStatus);
        // A call before initialize, while sdkLogin is still null, is dropped without sending.
        if(sdkLogin != null) {
            sdkLogin.sendRequest(appStatusMessage);
        }
    }

    // auth===================

    @Override
    public boolean verifySmsCode(String verifyCode, String orignalVal) {
        // A new sequence replaces currentReqSeq before sending, so a later cancel or
        // getCurrentReqSeq refers to this request. Most auth methods below follow the same
        // pattern.
        currentReqSeq = AuthSDK.newReqSeq();
        return sendAuthRequest(new AuthRequest.VerifySmsCodeReq(verifyCode,
                orignalVal, currentReqSeq)) == 0;
    }

    @Override
    public boolean checkMobileRegister(String mobile) {
        currentReqSeq = AuthSDK.newReqSeq();
        return sendAuthRequest(new AuthRequest.CheckRegisterReq(mobile, currentReqSeq)) == 0;
    }

   @Override
    public int getSmsDown(@NonNull String telephone) {
        currentReqSeq = AuthSDK.newReqSeq();
        return sendAuthRequest(new AuthRequest.SendSmsReq(telephone, null, 0, null, currentReqSeq));
    }

    @Override
    public int checkUpSms(String code, String content) {
        currentReqSeq = AuthSDK.newReqSeq();
        AuthRequest.CheckSmsUpReq req = new AuthRequest.CheckSmsUpReq(code, content, currentReqSeq);
        // Overrides the request's timeout with 5, in the units AuthRequest uses.
        req.timeout = 5L;
        return sendAuthRequest(req);
    }

    @Override
    public int getServerSendSmsDown(String mobile) {
        currentReqSeq = AuthSDK.newReqSeq();
        // Differs from getSmsDown only in the second argument, which is 1 instead of null.
        return sendAuthRequest(new AuthRequest.SendSmsReq(mobile, 1, 0, null, currentReqSeq));
    }

    @Override
    public int anonymousLogin() {
        ProtoRequests.AnonymousLoginMessage anmsMsg = new ProtoRequests.AnonymousLoginMessage();
        return sdkLogin.sendRequest(anmsMsg);
    }

    /**
     * Takes no new sequence, so currentReqSeq keeps the previous request's value and a later
     * cancel targets that earlier request.
     */
    @Override
    public int loginQRCode(String token, int flag, String op, String cert) {
        return sendAuthRequest(new AuthRequest.QRCodeLoginReq(token, flag, op, cert));
    }

    @Override
    public int login(String name, String pwd, int yyno, String op) {
        currentReqSeq = AuthSDK.newReqSeq();
        return sendAuthRequest(new AuthRequest.LoginReq(name, pwd, yyno, op, currentReqSeq));
    }

    @Override
    public int loginByCredit(long credit) {
        currentReqSeq = AuthSDK.newReqSeq();
        return sendAuthRequest(new AuthRequest.CreditLoginReq(String.valueOf(credit), 0, null, currentReqSeq));
    }

    @Override
    public int loginByThirdParty(String pid, String token, String openid, String openkey, String openType) {
        return loginByThirdParty(pid, token, openid, openkey, openType, null);
    }

    @Override
    public int loginByThirdParty(String partnerUid, String token, String openid, String openkey, String thirdAppkey, String oauthType) {
        currentReqSeq = AuthSDK.newReqSeq();
        // The interface's pid, pauth, pkey, authType and appidType arrive here as partnerUid,
        // token, openid, openkey and thirdAppkey. openid, openkey, the fixed type "Oauth" and
        // token go to the constructor; the rest are set as fields.
        AuthRequest.ThirdPartyLoginReq req = new AuthRequest.ThirdPartyLoginReq(openid, openkey, "Oauth", token, currentReqSeq);
        req.partnerUid = partnerUid;
        req.thirdAppkey = thirdAppkey;
        // Only a non-empty oauthType overrides the request's default.
        if (!StringUtils2.isEmpty(oauthType)) {
            req.oauthType = oauthType;
        }
        return sendAuthRequest(req);
    }

    @Override
    public int loginByMobileAndSms(String mobile, String code) {
        currentReqSeq = AuthSDK.newReqSeq();
        return sendAuthRequest(new AuthRequest.SmsRegloginReq(mobile, code, currentReqSeq));
    }

    @Override
    public int registerAndLogin(String mobile, String code, String pwd) {
        // The password is encrypted by AuthSDK before it goes into the request. The two-argument
        // loginByMobileAndSms sends no password at all.
        String cipherPwd = AuthSDK.encryptPassword(pwd);
        currentReqSeq = AuthSDK.newReqSeq();
        return sendAuthRequest(new AuthRequest.SmsRegloginReq(mobile, code, cipherPwd, currentReqSeq));
    }

    @Override
    public int logout() {
        // Sent straight through sdkLogin with no isInit check.
        ProtoRequests.LogoutMessage logoutMessage = new ProtoRequests.LogoutMessage();
        return sdkLogin.sendRequest(logoutMessage);
    }

    @Override
    public void authLogin(long uid, String cusKey, String devName, String platForm) {
        // The sequence goes into loginReqSeq, not currentReqSeq. The credit sent is the one
        // AuthSDK has stored for this uid, and the send result is discarded.
        loginReqSeq = AuthSDK.newReqSeq();
        sendAuthRequest(new AuthRequest.OpenCreditLoginReq(String.valueOf(uid),
                AuthSDK.getCredit(String.valueOf(uid)),
                0, null, cusKey, devName, platForm, loginReqSeq));
    }

    @Override
    public void getAuthorizingAppInfoFromNetwork(String cusKey, String appver, String devName, String platForm) {
        // Stores its sequence in checkAppReqSeq and discards the send result.
        checkAppReqSeq = AuthSDK.newReqSeq();
        sendAuthRequest(new AuthRequest.OpenCheckAppReq(appver, devName, platForm, cusKey, checkAppReqSeq));
    }

    @Override
    public String getToken(String url) {
        // Returns an empty string instead of calling AuthSDK when init failed. The getters below
        // use the same guard.
        if (!isInit) {
            YLog.error(TAG, "getToken but AuthSDK not init!");
            return "";
        }
        return AuthSDK.getToken(url);
    }

    @Override
    public String getToken2(String url, String appver) {
        if (!isInit) {
            YLog.error(TAG, "getToken2 but AuthSDK not init!");
            return "";
        }
        return AuthSDK.getToken2(url, appver);
    }

    @Override
    public String getWebToken() {
        if (!isInit) {
            YLog.error(TAG, "getWebToken but AuthSDK not init!");
            return "";
        }
        return AuthSDK.getWebToken();
    }

    @Override
    public String getOTP(String uid) {
        if (!isInit) {
            YLog.error(TAG, "getOTP but AuthSDK not init!");
            return "";
        }
        return AuthSDK.getOTP(uid);
    }

    @Override
    public String getDeviceData() {
        if (!isInit) {
            YLog.error(TAG, "getDeviceData but AuthSDK not init!");
            return "";
        }
        return AuthSDK.getDeviceData();
    }

    @Override
    public String getCredit(long uid) {
        if (!isInit) {
            YLog.error(TAG, "getDeviceData but AuthSDK not init!");
            return "";
        }
        return AuthSDK.getCredit(String.valueOf(uid));
    }

    @Override
    public void clearCredit(long uid) {
        // Does nothing except log when init failed, so stored credits remain.
        if (!isInit) {
            YLog.error(TAG, "getDeviceData but AuthSDK not init!");
            return;
        }
        AuthSDK.clearCredit(String.valueOf(uid));
    }

    @Override
    public void transmitDataViaSignalTunel(String fromKey, int toUid, byte[] data) {
        ProtoRequests.SignalTunnelMessage signalTunnelMessage = new ProtoRequests.SignalTunnelMessage(fromKey, true, toUid, data);
        sdkLogin.sendRequest(signalTunnelMessage);
    }

    @Override
    public int refreshPicCode(String openCode) {
        currentReqSeq = AuthSDK.newReqSeq();
        return sendAuthRequest(new AuthRequest.RefreshPicReq(openCode, currentReqSeq));
    }

    @Override
    public int cancel() {
        // Cancels whatever currentReqSeq holds, which is null before any sequenced request. The
        // authLogin and app-check sequences are never targeted.
        return sendAuthRequest(new AuthRequest.CancelReq(currentReqSeq));
    }

    @Override
    public void applyTempChannel(String ipStr, String portStr) {
        YLog.info(TAG, "applyTempChannel : type=" + ipStr + " ,team=" + portStr);
        ProtoRequests.ApplyTempChannelMessage msg = new ProtoRequests.ApplyTempChannelMessage(ipStr, portStr);
        sdkLogin.sendRequest(msg);
    }

    @Override
    public void destroyTempChannel(long channelID) {
        YLog.info(TAG, "destroyTempChannel : channelId=" + channelID);
        ProtoRequests.DestroyTempChannelMessage msg = new ProtoRequests.DestroyTempChannelMessage(channelID);
        sdkLogin.sendRequest(msg);
    }

    @Override
    public String getCurrentReqSeq() {
        return currentReqSeq;
    }
}
