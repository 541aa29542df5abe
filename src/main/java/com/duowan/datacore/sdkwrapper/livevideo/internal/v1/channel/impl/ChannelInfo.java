/*
 * Holds the top sid, sub sid and top asid of the current channel as three longs, all zero until
 * set. setSids changes only the two sids and keeps topAsid, setAll writes all three, and reset
 * returns every field to zero.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl;

/**
 * 通知信息维护，频道信息
 */
public class ChannelInfo {
    /**
     * 直属频道号
     */
    private long topSid;
    /**
     * 子频道号
     */
    private long subSid;

    /**
     *  Topsid 对应的 asid,
     */
    private long topAsid;

    /**
     * topAsid is left as it was, so after a sub-channel move the earlier asid stays.
     */
    public void setSids(long topSid, long subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
    }

    public void setAll(long topActualSid, long topSid, long subSid) {
        this.topAsid = topActualSid;
        this.topSid = topSid;
        this.subSid = subSid;
    }

    public void reset() {
        topSid = 0;
        subSid = 0;
        topAsid = 0;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getTopAsid() {
        return topAsid;
    }

    @Override
    public String toString() {
        return "ChannelInfo{" +
                "mTopASid=" + topAsid +
                ", mTopSid=" + topSid +
                ", mSubSid=" + subSid +
                '}';
    }
}
