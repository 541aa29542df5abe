/*
 * Converts between the in-memory LoginAccount plus SelfInfo and the stored AccountInfo record, in
 * both directions.
 */
package com.duowan.datacore.bizapi.login;

public class LoginRecordConverter {

    /**
     * Both arguments must be non-null or a NullPointerException is thrown. The result is a plain
     * AccountInfo, not a LoginRecord. accessToken, onlineState, reserve fields, thirdPartyToken
     * and autoLogin are not stored.
     */
    public static AccountInfo toLoginRecord(LoginAccount account, SelfInfo selfInfo) {
        AccountInfo loginRecord = new AccountInfo();

        loginRecord.userId = account.userId;
        loginRecord.account = account.name;
        loginRecord.encryptedPassword = account.password;
        loginRecord.passport = account.passport;
        loginRecord.userIconUrl = account.iconUrl;
        loginRecord.lastLoginDate = account.loginTime;
        loginRecord.loginType = account.loginType;

        loginRecord.imPassword = selfInfo.imPassword;
        loginRecord.ticket = selfInfo.ticket;
        loginRecord.cookie = selfInfo.cookie;
        loginRecord.ip = selfInfo.ip;
        loginRecord.port = selfInfo.port;
        return loginRecord;
    }

    public static LoginAccount toLoginAccount(AccountInfo loginRecord) {
        // A null record is replaced by an empty AccountInfo, so the method always returns an
        // account, built from default values in that case.
        if (loginRecord == null) {
            loginRecord = new AccountInfo();
        }

        // The no-argument Builder starts as Online with autoLogin false. A null loginType from the
        // record becomes None when built.
        LoginAccount.Builder builder = new LoginAccount.Builder();
        builder.withLoginTime(loginRecord.lastLoginDate)
                .withPassword(loginRecord.encryptedPassword)
                .withIconUrl(loginRecord.userIconUrl)
                .withLoginType(loginRecord.loginType)
                .withName(loginRecord.account)
                .withPassport(loginRecord.passport)
                .withUserId(loginRecord.userId);

        return builder.build();
    }
}
