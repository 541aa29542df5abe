/*
 * Carries the online user count of a top channel and, in a TreeMap ordered by sub-channel id, the
 * count for each sub-channel.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity;

import java.util.TreeMap;

/**
 * 在线人数列表
 */
public class OnlineCountInfo {
    /**
     * 在线顶级频道总人数
     */
    public int totalCount;

    /**
     * 子频道 id 对应的在线人数
     */
    public TreeMap<Long, Integer> sidAndOnlineCountArray;

    @Override
    public String toString() {
        return "OnlineCountInfo{" +
                "totalCount=" + totalCount +
                ", mSidAndOnlineCountArray=" + sidAndOnlineCountArray +
                '}';
    }
}
