/*
 * Declares the login contract: logging in by account and password, with or without an auto-login
 * flag, by a QR-code result or with a verification token; refreshing, logging out or being kicked
 * off; and reading the login state, the anonymous, login and current user ids, and the current
 * LoginAccount.
 */
package com.duowan.datacore.bizapi.login;

import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.sdkwrapper.login.LoginStateType;

public interface LoginManager {

    /**
     * 刷新登录
     */
    void refreshLogin();

    /**
     * Takes the same arguments as loginWithAutoLogin, minus the auto-login flag.
     */
    void login(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState);

    /**
     * @param isAutoLogin  是否是根据历史账号自动登录
     */
    void loginWithAutoLogin(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState, boolean isAutoLogin);

    void loginByQrCode(LoginQrCodeParams loginQrCodeRet);
    /**
     * 注销
     */
    void logout();

    void kickOff();
    boolean isLoggedIn();
    boolean isOnline();
    boolean requestSmsCode();
    LoginStateType getLoginState();
    long getAnonymousUid();
    long getLoginUid();
    long getCurrentUid();
    LoginAccount getAccount();
    void loginWithVerification(int verifyStrategy, String verifyToken);
}
