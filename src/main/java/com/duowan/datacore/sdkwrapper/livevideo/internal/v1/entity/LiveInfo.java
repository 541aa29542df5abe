/*
 * Groups the streams published under one video id with a mic-position map and the last valid
 * timestamp. Identity rests on videoId alone: equals and hashCode ignore the stream list, the map
 * and the timestamp, so two instances with the same id count as one key in a HashSet or HashMap
 * even when their streams differ.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity;

import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.stream.StreamInfoBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多视频直播信息
 */
public class LiveInfo {
    /**
     * 视频id唯一标识符
     */
    public VideoId videoId;
    public List<StreamInfoBase> streamInfoList;
    // for multi mic position
    public Map<Byte, Integer> micPosMap;

    /**
     * 最近一次有效的 TIMESTAMP 数据
     */
    public long timestamp;

    public LiveInfo() {
        // Only the stream list is created here; videoId and micPosMap start null and must be set
        // by the caller before use.
        streamInfoList = new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        LiveInfo info = (LiveInfo) obj;
        // Null-tolerant comparison, so two infos that both have a null videoId are equal.
        return videoId != null ? videoId.equals(info.videoId) : info.videoId == null;
    }

    @Override
    public int hashCode() {
        return videoId != null ? videoId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LiveInfo{" +
                "videoId=" + videoId +
                ", streamInfoList=" + streamInfoList +
                '}';
    }
}
