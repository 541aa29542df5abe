/*
 * Kick notice carrying the kicked user, the source and destination channel ids and a reason. Like
 * MultiKickInfo, it implements TopSidAware, so either type can reach a MultiKickListener.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel;

/**
 * 多频道踢人回调内容
 */
public class MultiKickNotifyInfo implements TopSidAware{

    /**
     * 被踢的用户的UID。
     */
    private long uid;

    /**
     * 顶级频道ID。
     */
    private long topSid;

    /**
     * 踢人方的频道ID(admin所在的频道id)
     */
    private long sid;

    /**
     * 目的频道ID(被踢的用户踢到的频道id)
     */
    private long toCh;

    /**
     * 原因
     */
    private String reason;

    /**
     * Unlike KickOffNotifyInfo, the arguments here follow the field order, and the notice carries
     * no admin or kick type.
     */
    public MultiKickNotifyInfo(long uid, long topSid, long sid, long toCh, String reason) {
        this.uid = uid;
        this.topSid = topSid;
        this.sid = sid;
        this.toCh = toCh;
        this.reason = reason;
    }

    public long getUid() {
        return uid;
    }

    @Override
    public long getTopSid() {
        return topSid;
    }

    /**
     * This is the only setter, so topSid is the one field that can change after construction.
     */
    @Override
    public void setTopSid(long topSid) {
        this.topSid = topSid;
    }

    public long getSid() {
        return sid;
    }

    public long getToCh() {
        return toCh;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "ChannelMultiKickNtfInfo{" +
                "mUid=" + uid +
                ", mTopSid=" + topSid +
                ", mSid=" + sid +
                ", mToCh=" + toCh +
                ", mReason='" + reason + '\'' +
                '}';
    }
}
