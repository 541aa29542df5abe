/*
 * Immutable snapshot of a login account: user id, credentials, passport and tokens, login type,
 * online state, login time, icon, two reserve strings and the auto-login flag. Instances are made
 * only through the nested Builder. The Builder either starts from defaults or copies an existing
 * account, so callers can change a few fields and build a new one. The private constructor copies
 * each builder field and turns a null login type into None. equals compares every field, while
 * hashCode and toString each use a subset.
 */
package com.duowan.datacore.bizapi.login;

import android.support.annotation.NonNull;

import com.duowan.datacore.bizapi.user.UserInfo;

public final class LoginAccount {

    public final long userId;
    public final String name;
    public final String password;

    public final String passport;
    public final String accessToken;
    public final LoginType loginType;

    //保持在线状态
    public final UserInfo.OnlineState onlineState;

    //登录时间
    public final long loginTime;
    //显示封面的地址
    public final String iconUrl;


    public final String reserve1;
    public final String reserve2;

    //第三方登录平台的token数据
    public final String thirdPartyToken;

    //是否自动登录
    public final boolean autoLogin;

    /**
     * Every field is copied straight from the builder. loginType is the only field given a
     * fallback.
     */
    private LoginAccount(final Builder builder) {
        this.userId = builder.userId;
        this.name = builder.name;
        this.password = builder.password;
        this.passport = builder.passport;
        this.accessToken = builder.accessToken;
        this.loginTime = builder.loginTime;
        // This guarantees that loginType is never null, even when withLoginType was passed null.
        if (builder.loginType != null) {
            this.loginType = builder.loginType;
        } else {
            this.loginType = LoginType.None;
        }
        this.onlineState = builder.onlineState;
        this.iconUrl = builder.iconUrl;
        this.reserve1 = builder.reserve1;
        this.reserve2 = builder.reserve2;
        this.thirdPartyToken = builder.thirdPartyToken;
        this.autoLogin = builder.autoLogin;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass is exact here because the class is final, so no subclass instance can
        // exist.
        if (o == null || getClass() != o.getClass()) return false;

        final LoginAccount that = (LoginAccount) o;

        if (userId != that.userId) return false;
        if (loginTime != that.loginTime) return false;
        if (autoLogin != that.autoLogin) return false;
        // String fields use the null-aware pattern: two nulls are equal, and a null never equals a
        // non-null.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (password != null ? !password.equals(that.password) : that.password != null)
            return false;
        if (passport != null ? !passport.equals(that.passport) : that.passport != null)
            return false;
        if (accessToken != null ? !accessToken.equals(that.accessToken) : that.accessToken != null)
            return false;
        // loginType and onlineState are compared by reference.
        if (loginType != that.loginType) return false;
        if (onlineState != that.onlineState) return false;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) return false;
        if (reserve1 != null ? !reserve1.equals(that.reserve1) : that.reserve1 != null)
            return false;
        if (reserve2 != null ? !reserve2.equals(that.reserve2) : that.reserve2 != null)
            return false;
        return thirdPartyToken != null ? thirdPartyToken.equals(that.thirdPartyToken) : that.thirdPartyToken == null;
    }

    @Override
    public final int hashCode() {
        // accessToken is left out of the hash while equals still compares it. Equal accounts
        // therefore still get equal hashes, and accounts that differ only in token share a hash.
        int result = (int) (userId ^ (userId >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (passport != null ? passport.hashCode() : 0);
        result = 31 * result + (loginType != null ? loginType.hashCode() : 0);
        result = 31 * result + (int) (loginTime ^ (loginTime >>> 32));
        result = 31 * result + (onlineState != null ? onlineState.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (reserve1 != null ? reserve1.hashCode() : 0);
        result = 31 * result + (reserve2 != null ? reserve2.hashCode() : 0);
        result = 31 * result + (thirdPartyToken != null ? thirdPartyToken.hashCode() : 0);
        result = 31 * result + (autoLogin ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        // password and accessToken are not included in this text. All other fields are.
        return "Account{" + "userId=" + userId + ", name='" + name + '\'' + ", passport='"
                + passport + '\'' + ", loginType=" + loginType + ", loginTime=" + loginTime
                + ", onlineState=" + onlineState + ", iconUrl='" + iconUrl + '\'' + ", reserve1='"
                + reserve1 + '\'' + ", reserve2='" + reserve2 + '\'' + ", thirdPartyToken='"
                + thirdPartyToken + '\'' + ", autoLogin=" + autoLogin + '}';
    }

    /**
     * Mutable, chainable builder. Each with-method sets one field and returns the same builder.
     */
    public static class Builder {
        private long userId;
        private String name;
        private String password;
        private String passport;
        private String accessToken;
        private LoginType loginType;
        private UserInfo.OnlineState onlineState;
        private long loginTime;
        private String iconUrl;
        private String reserve1;
        private String reserve2;
        private String thirdPartyToken;
        /**
         * Both constructors overwrite this value: the default path sets it to false, and the copy
         * path takes the source account's flag.
         */
        private boolean autoLogin = true;

        public Builder() {
            this(null);
        }

        /**
         * A null account gives the defaults Online, None and autoLogin false, with all other
         * fields zero or null. A non-null account has all thirteen fields copied, so building
         * without changes gives an account equal to it.
         */
        public Builder(LoginAccount loginAccount) {
            if (loginAccount == null) {
                onlineState = UserInfo.OnlineState.Online;
                loginType = LoginType.None;
                autoLogin = false;
            } else {
                userId = loginAccount.userId;
                name = loginAccount.name;
                password = loginAccount.password;
                passport = loginAccount.passport;
                accessToken = loginAccount.accessToken;
                loginTime = loginAccount.loginTime;
                loginType = loginAccount.loginType;
                onlineState = loginAccount.onlineState;
                iconUrl = loginAccount.iconUrl;
                reserve1 = loginAccount.reserve1;
                reserve2 = loginAccount.reserve2;
                thirdPartyToken = loginAccount.thirdPartyToken;
                autoLogin = loginAccount.autoLogin;
            }
        }

        public Builder withUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder withPassport(String passport) {
            this.passport = passport;
            return this;
        }

        public Builder withAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder withLoginType(@NonNull LoginType loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder withLoginTime(long loginTime) {
            this.loginTime = loginTime;
            return this;
        }

        public Builder withOnlineState(UserInfo.OnlineState onlineState) {
            this.onlineState = onlineState;
            return this;
        }

        public Builder withIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder withReserve1(String reserve1) {
            this.reserve1 = reserve1;
            return this;
        }

        public Builder withReserve2(String reserve2) {
            this.reserve2 = reserve2;
            return this;
        }

        public Builder withThirdPartyToken(String thirdPartyToken) {
            this.thirdPartyToken = thirdPartyToken;
            return this;
        }

        public Builder withAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
            return this;
        }

        /**
         * Each call creates a new LoginAccount from the builder's current values, so one builder
         * can produce several accounts.
         */
        public @NonNull
        LoginAccount build() {
            return new LoginAccount(this);
        }
    }

}
