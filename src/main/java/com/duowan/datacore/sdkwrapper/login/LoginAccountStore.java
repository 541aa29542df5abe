/*
 * Process-wide holder for the signed-in account, the login state and the login type, fed through
 * the sync methods and read through the getters. The state starts as NotLogin. If no account was
 * ever synced, one is built empty on first read, so getLoginAccount never returns null.
 */
package com.duowan.datacore.sdkwrapper.login;

import android.text.TextUtils;

import com.duowan.datacore.bizapi.login.LoginAccount;
import com.duowan.datacore.bizapi.login.LoginType;

/**
 * <p/>
 * 登录账号实体
 */
public enum LoginAccountStore {


    INSTANCE;

    private LoginAccount mLoginAccount;
    private LoginStateType mLoginStateType;
    private LoginType mLoginType;

    private LoginAccountStore() {
        mLoginStateType = LoginStateType.NotLogin;
    }


    public final void syncLoginAccountInfo(LoginAccount loginAccount) {
        mLoginAccount = loginAccount;
    }

    public final void syncLoginStateType(LoginStateType newState) {
        mLoginStateType = newState;
    }

    public final void syncLoginType(LoginType newState) {
        mLoginType = newState;
    }


    public final LoginAccount getLoginAccount() {
        // Lazily builds a default account, so callers can read userId without a null check.
        if (mLoginAccount == null) {
            mLoginAccount = new LoginAccount.Builder().build();
        }
        return mLoginAccount;
    }

    public final String getLoginNick() {
        // Unlike getLoginAccount, this does not create an account; a null account and an empty
        // name both yield the fixed default nickname.
        if (mLoginAccount == null) {
            return "Demo新人";
        }

        if (!TextUtils.isEmpty(mLoginAccount.name)) {
            return mLoginAccount.name;
        } else {
            return "Demo新人";
        }
    }

    /**
     * 判断是否在线
     */
    public final boolean isLogined() {
        // Both must hold: a Logined state with a userId of 0 still reports false.
        return mLoginStateType == LoginStateType.Logined && getLoginAccount().userId > 0;
    }

    /**
     * 获取登录者的uid，这个接口不能用于获取匿名登录者的uid
     */
    public final long getLoginUid() {
        return getLoginAccount().userId;
    }

    public final long getAnoymousUid() {
        return LoginProcessor.InstanceHolder.getInstance().getAnoymousUid();
    }

    public final LoginStateType getLoginStateType() {
        return mLoginStateType;
    }

    public final LoginType getLoginType() {
        return mLoginType;
    }

}
