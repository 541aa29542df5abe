/*
 * Root of the tree the interceptors edit in place. It holds user streams, each stream holds lines,
 * and each line holds broadcast groups. The list starts empty rather than null.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 软体广播流信息 ：sdk对应传递的数据格式
 */
public class StreamConfigInfo {

    // 音视频流信息列表的初始容量
    public static final int USER_STREAM_CAPACITY = 2;

    // 音视频流信息列表
    public List<UserStreamInfo> userStreamInfoList = new ArrayList<>(USER_STREAM_CAPACITY);

    @Override
    public String toString() {
        return "StreamConfigInfo{" +
            "mUserStreamInfoList=" + userStreamInfoList +
            '}';
    }
}
