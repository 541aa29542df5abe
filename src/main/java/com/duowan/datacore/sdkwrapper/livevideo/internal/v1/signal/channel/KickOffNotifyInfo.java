/*
 * Immutable holder for a kick-off notice: each field is set once in the constructor and is exposed
 * only through getters, and toString prints every field for logging.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel;

/**
 * 踢人回调内容
 */
public class KickOffNotifyInfo {

    /**
     * kickType is stored exactly as passed; neither the constructor nor the getter checks it
     * against these constants.
     */
    public static final int KICK_TYPE_0 = 0;
    public static final int KICK_TYPE_1 = 1;
    public static final int KICK_TYPE_2 = 2;
    public static final int KICK_TYPE_3 = 3;

    private long uid;

    private long sid;

    private long topSid;

    private long admin;

    private long toCh;

    private int secs;

    private int kickType;

    private String reason;

    /**
     * The arguments run uid, topSid, sid, which differs from the field order sid, topSid. Because
     * both ids are long, passing them in the wrong order compiles without error and swaps them
     * silently.
     */
    public KickOffNotifyInfo(long uid, long topSid, long sid, long admin, long toCh, int secs, int kickType, String reason) {
        this.uid = uid;
        this.sid = sid;
        this.topSid = topSid;
        this.admin = admin;
        this.toCh = toCh;
        this.secs = secs;
        this.kickType = kickType;
        this.reason = reason;
    }

    public long getUid() {
        return uid;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSid() {
        return sid;
    }

    public long getAdmin() {
        return admin;
    }

    public long getToCh() {
        return toCh;
    }

    public int getSecs() {
        return secs;
    }

    public int getKickType() {
        return kickType;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "ChannelKickOffNotifyInfo{" +
                "uid=" + uid +
                ", topSid=" + topSid +
                ", sid=" + sid +
                ", admin=" + admin +
                ", toCh=" + toCh +
                ", secs=" + secs +
                ", kickType=" + kickType +
                ", reason='" + reason + '\'' +
                '}';
    }
}
