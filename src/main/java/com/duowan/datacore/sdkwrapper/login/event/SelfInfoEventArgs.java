/*
 * Mutable event payload with public fields, so senders may fill any subset of them. The profile
 * constructor sets only the profile fields. A reader must check isInit before treating the session
 * fields as meaningful.
 */
package com.duowan.datacore.sdkwrapper.login.event;

/**
 * The signed-in user's own info. The SDK's MyInfo event fills the profile fields (sid ... town);
 * the session fields (isInit ... uid) are read by LoginDataManager, which turns an event with
 * isInit set into a login result. isInit stays false unless a sender sets it.
 */
public class SelfInfoEventArgs {
    public long sid;
    public String nick;
    public String avatar;
    public String birthday;
    public String sign;
    public String lastIp;
    public String sex;
    public String city;
    public String town;

    /**
     * False by default. The no-argument constructor and the profile constructor both leave it
     * false.
     */
    public boolean isInit;
    public String password;
    public String ticket;
    public String cookie;
    public String ip;
    public String port;
    public String passport;
    public long uid;

    /**
     * Leaves every string null, sid and uid 0 and isInit false, for a sender to fill field by
     * field.
     */
    public SelfInfoEventArgs() {
    }

    /**
     * Sets only the profile fields. The session fields keep their defaults, so an event built this
     * way is never taken as a login result.
     */
    public SelfInfoEventArgs(long sid, String nick, String avatar, String birthday, String sign, String lastIp,
                             String sex, String city, String town) {
        this.sid = sid;
        this.nick = nick;
        this.avatar = avatar;
        this.birthday = birthday;
        this.sign = sign;
        this.lastIp = lastIp;
        this.sex = sex;
        this.city = city;
        this.town = town;
    }

    @Override
    public String toString() {
        // Prints only sid, nick, isInit and uid, so password, ticket and cookie do not appear in
        // logs through this method.
        return "SelfInfoEventArgs{sid=" + sid + ", nick='" + nick + "', isInit=" + isInit + ", uid=" + uid + "}";
    }
}
