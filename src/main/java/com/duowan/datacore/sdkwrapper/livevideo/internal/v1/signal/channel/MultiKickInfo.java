/*
 * Multi-channel kick payload whose top channel id can be rewritten through TopSidAware, while sid
 * and the kick context stay fixed after construction.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel;

import java.util.Arrays;

/**
 * 多频道踢人回调内容
 */
public class MultiKickInfo implements TopSidAware {

    private long topSid;

    private long sid;

    private byte[] kickContext;

    /**
     * The byte array is kept by reference, and getKickContext returns that same array, so a change
     * made through either side shows in both.
     */
    public MultiKickInfo(long topSid, long sid, byte[] kickContext) {
        this.topSid = topSid;
        this.sid = sid;
        this.kickContext = kickContext;
    }

    public long getSid() {
        return sid;
    }

    @Override
    public long getTopSid() {
        return topSid;
    }

    @Override
    public void setTopSid(long topSid) {
        this.topSid = topSid;
    }

    public byte[] getKickContext() {
        return kickContext;
    }

    @Override
    public String toString() {
        return "ChannelMultiKickInfo{" +
                "mTopSid=" + topSid +
                ", mSid=" + sid +
                ", mKickContext=" + Arrays.toString(kickContext) +
                '}';
    }
}
