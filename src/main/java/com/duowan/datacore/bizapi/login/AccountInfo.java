/*
 * Maps one row of the Room table tb_account_info to a plain object, keyed by user_id, with login
 * credentials, session values and the last login time. The string constants serve as both the
 * column names here and the column names in the AccountDao query text, so the schema and the
 * queries share one spelling. loginType is kept out of the table, so it comes back null after a
 * reload. toString masks encryptedPassword but prints every other field.
 */
package com.duowan.datacore.bizapi.login;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = AccountInfo.TABLE_NAME)
public class AccountInfo {
    /**
     * Column names. AccountDaoImpl repeats these names as literals in its SQL and cursor lookups,
     * so renaming one here means editing it there as well.
     */
    public static final String TABLE_NAME = "tb_account_info";
    public static final String USER_ID = "user_id";
    public static final String ACCOUNT = "account";
    public static final String ENCRYPTED_PASSWORD = "encryptedPassword";
    public static final String PASSPORT = "passport";
    public static final String USER_ICON_URL = "user_icon_url";
    public static final String LAST_LOGIN_DATE = "last_login_date";
    public static final String IM_PASSWORD = "im_password";
    public static final String TICKET = "ticket";
    public static final String COOKIE = "cookie";
    public static final String IP = "ip";
    public static final String PORT = "port";

    /**
     * The primary key: inserting an object whose userId already exists replaces that row instead
     * of adding a second one.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = USER_ID)
    public long userId;

    @ColumnInfo(name = ACCOUNT)
    public String account;

    @ColumnInfo(name = ENCRYPTED_PASSWORD)
    public String encryptedPassword;

    @ColumnInfo(name = PASSPORT)
    public String passport;

    @ColumnInfo(name = USER_ICON_URL)
    public String userIconUrl;

    /**
     * Sort key for findLatestAccount, where a larger value counts as more recent. A row saved
     * without setting it holds 0 and sorts after any positive value.
     */
    @ColumnInfo(name = LAST_LOGIN_DATE)
    public long lastLoginDate;

    @ColumnInfo(name = IM_PASSWORD)
    public String imPassword;

    @ColumnInfo(name = TICKET)
    public String ticket;

    @ColumnInfo(name = COOKIE)
    public String cookie;

    @ColumnInfo(name = IP)
    public String ip;

    /**
     * Stored as text, not as a number, so any string is accepted.
     */
    @ColumnInfo(name = PORT)
    public String port;

    /**
     * Not a column: findAccountById, findAccountsByIds and findLatestAccount never set it, so it
     * is null on every object they return.
     */
    @Ignore
    public LoginType loginType;

    /**
     * Prints a fixed mask in place of encryptedPassword; loginType is shown even though it is not
     * stored.
     */
    @Override
    public String toString() {
        return "TbAccountInfo:{" +
                "userId=" + userId +
                ", account=" + account +
                ", encryptedPassword=******" +
                ", userIconUrl=" + userIconUrl +
                ", passport=" + passport +
                ", lastLoginTime=" + lastLoginDate +
                ", loginType=" + loginType +
                ", imPassword=" + imPassword +
                ", ticket=" + ticket +
                ", cookie=" + cookie +
                ", ip=" + ip +
                ", port=" + port +
                '}';
    }
}
