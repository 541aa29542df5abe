/*
 * Holds one broadcast group entry of a line. Its identity is broadCastId alone: equals and
 * hashCode ignore every other field, so two entries with the same id but a different bitrate,
 * video flag or encoding compare equal.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config;

import java.util.Map;

/**
 * Description:    软体广播流信息属性
 */
public class BroadCastGroupInfo {
    // 分组id，或者广播id
    public int broadCastId;
    // micPosition 麦克风位置(此麦在分组房间中的排序)
    public int micPos;
    // 是否有视频
    public boolean hasVideo;
    // 广播分组码率
    public int codeRate;
    // 是否为横屏推流
    public boolean landscapeBroadcast;
    // 编码格式 1:h264
    public int encodeType;
    //  预留Int A
    public int reservedIntA;
    //  预留Int B
    public int reservedIntB;
    //  预留Int C
    public int reservedIntC;
    // 多媒体元数据信息
    public Map<Integer, Integer> metaData;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means an instance of a subclass never equals a plain
        // BroadCastGroupInfo, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BroadCastGroupInfo that = (BroadCastGroupInfo) o;

        return broadCastId == that.broadCastId;

    }

    @Override
    public int hashCode() {
        // Returning the id itself keeps hashCode consistent with equals, which compares only
        // broadCastId.
        return broadCastId;
    }

    @Override
    public String toString() {
        // The reserved ints are left out of this text, so logs never show them.
        return "BroadCastGroupInfo{" +
            "mBroadCastId=" + broadCastId +
            ", mMicPos=" + micPos +
            ", mHasVideo=" + hasVideo +
            ", mCodeRate=" + codeRate +
            ", mIsLandscapeBroadcast=" + landscapeBroadcast +
            ", mEncodeType=" + encodeType +
            ", metaData=" + metaData +
            '}';
    }
}
