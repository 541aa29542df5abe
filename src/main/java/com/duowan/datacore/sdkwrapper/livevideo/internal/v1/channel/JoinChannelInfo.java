/*
 * Carries fixed top and sub channel ids plus an optional, replaceable map of byte-array
 * properties, for ChannelController join and rejoin calls.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel;

import android.util.SparseArray;

/**
 * 加入通道需要的信息
 */
public class JoinChannelInfo {
    private long mTopSid;
    private long mSubSid;

    /**
     * Null until setProps is called; the setter stores and the getter returns the same array
     * instance.
     */
    private SparseArray<byte[]> props;

    public JoinChannelInfo(long topSid, long subSid) {
        this.mTopSid = topSid;
        this.mSubSid = subSid;
    }

    public long getTopSid() {
        return mTopSid;
    }

    public long getSubSid() {
        return mSubSid;
    }

    public SparseArray<byte[]> getProps() {
        return props;
    }

    public void setProps(SparseArray<byte[]> props) {
        this.props = props;
    }

    @Override
    public String toString() {
        return "JoinChannelInfo{" +
                "mTopSid=" + mTopSid +
                ", mSubSid=" + mSubSid +
                ", props=" + props +
                '}';
    }
}
