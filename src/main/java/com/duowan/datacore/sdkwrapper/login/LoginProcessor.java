/*
 * Defines the contract for login work: SDK setup, account, SMS, QR-code, credit and third-party
 * logins, token and OTP retrieval, stored credits, signalling data and temporary channels.
 * InstanceHolder supplies the single implementation, the enum constant
 * LoginProtocolProcessor.INSTANCE, so every caller shares one processor and its state. initialize
 * must run before the request methods, because the implementation only obtains its login channel
 * there. In that implementation, the int-returning request methods return the code from
 * dispatching the request, not the final login outcome.
 */
package com.duowan.datacore.sdkwrapper.login;

import android.content.Context;
import android.support.annotation.NonNull;

public interface LoginProcessor {

    /**
     * 初始化信令sdk和第三方验证sdk.
     *
     * @param context     context
     * @param thirdAppid  第三方应用appid
     * @param thirdAppkey 第三方应用appkey
     */
    public void initialize(Context context, String thirdAppid, String thirdAppkey);

    /**
     * 插入第三方应用的appid
     */
    public void insertVerifyAppid(String thirdAppid);

    /**
     * sha1密码
     */
    public String getPasswdSha1(String pwd);

    /**
     * 得到历史匿名登陆的UID
     *
     * @return 匿名UID，获取失败时为-1
     */
    public long getAnoymousUid();

    /**
     * 应用状态改变
     */
    public void appStatusChange(boolean isAppkilled);

    /**
     * 校验验证码
     */
    public boolean verifySmsCode(String telephone, String code);

    /**
     * 校验手机号是否注册
     */
    public boolean checkMobileRegister(String mobile);

    /**
     * 获取短信验证码
     */
    public int getSmsDown(@NonNull String telephone);

    /**
     * 校验上行验证码
     */
    public int checkUpSms(String code, String content);

    /**
     * 服务器端发送短信
     */
    public int getServerSendSmsDown(String mobile);

    /**
     * 进入匿名模式
     */
    public int anonymousLogin();

    /**
     * 二维码登录
     */
    public int loginQRCode(String LoginToken, int type, String p0pkey,
                           String p0pauth);

    /**
     * 账号登录
     */
    public int login(String account, String password, int logintype, String credit);

    /**
     * 按credit登陆
     */
    public int loginByCredit(long credit);

    /**
     * 第三方登陆
     */
    public int loginByThirdParty(String pid, String pauth, String pkey, String authType, String appidType);


    /**
     * Overload with an extra oauthType. The five-argument form calls it with null, and in the
     * implementation a null or empty oauthType leaves the request's own default unchanged.
     */
    public int loginByThirdParty(String pid, String pauth, String pkey, String authType, String appidType, String oauthType);

    /**
     * 手机号+验证码登陆
     */
    public int loginByMobileAndSms(String account, String password);

    /**
     * 注册并且登录
     */
    public int registerAndLogin(String mobile, String code, String password);

    /**
     * 登出
     *
     * @return 登出结果码
     */
    public int logout();

    /**
     * 第三方快速登录
     */
    public void authLogin(long credit, String cusKey, String devName, String key);

    /**
     * Requests app information for the authorization flow. The implementation stores its sequence
     * separately from getCurrentReqSeq, so cancel does not target this request.
     */
    void getAuthorizingAppInfoFromNetwork(String cus, String appver, String dev, String key);


    /**
     * 签名url
     */
    public String getToken(String url);

    /**
     * 签名url增加appver
     */
    public String getToken2(String url, String appver);


    /**
     * webview获取签名
     */
    public String getWebToken();


    /**
     * 获取otp
     */
    public String getOTP(String ruleName);

    /**
     * Returns device data from the auth SDK. The implementation returns an empty string and logs
     * an error when that SDK failed to initialize.
     */
    public String getDeviceData();

    /**
     * 获取票据
     */
    public String getCredit(long uid);

    /**
     * 清除票据
     */
    public void clearCredit(long uid);


    /**
     * 根据openKey 发送信令数据
     */
    void transmitDataViaSignalTunel(String openKey, int serviceId, byte[] data);


    /**
     * 获取验证码
     */
    public int refreshPicCode(String openCode);

    /**
     * 取消当前auth请求
     *
     * @return 取消的结果码
     */
    public int cancel();

    /**
     * 申请临时通道
     */
    void applyTempChannel(String type, String team);

    /**
     * 通知取消临时通道
     *
     * @param lChannelId 临时通道Id
     */
    void destroyTempChannel(long lChannelId);

    /**
     * 得到当前sdk auth层请求的auth序列号
     */
    String getCurrentReqSeq();

    //  PC feature

    /**
     * 发送svc请求
     */
    void sendSvcData(int iRequestType, byte[] cBase64Protobuf, long uid, long tid);

    /**
     * implement by login protocol
     */
    static class InstanceHolder {
        /**
         * Always returns the same enum constant, so repeated calls never create a second
         * processor.
         */
        public static LoginProcessor getInstance() {
            return LoginProtocolProcessor.INSTANCE;
        }
    }
}
