/*
 * Identifies an auxiliary stream by user group id and stream id; as a StreamInfoBase it can sit in
 * LiveInfo's stream list or in VideoPlayInfo.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.stream.impl;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.stream.StreamInfoBase;

/**
 * 辅助流唯一标识
 */
public class StreamInfo implements StreamInfoBase {
    /**
     * 辅助频道业务组别
     */
    public long userGroupId;
    /**
     * 辅助流id
     */
    public long streamId;

    /**
     * Both ids start at 0, which matches Java's field defaults.
     */
    public StreamInfo() {
        userGroupId = 0;
        streamId = 0;
    }

    public StreamInfo(long userGroupId, long streamId) {
        this.userGroupId = userGroupId;
        this.streamId = streamId;
    }

    @Override
    public String toString() {
        return "StreamInfo{" +
                "userGroupId=" + userGroupId +
                ", streamId=" + streamId +
                '}';
    }
}
