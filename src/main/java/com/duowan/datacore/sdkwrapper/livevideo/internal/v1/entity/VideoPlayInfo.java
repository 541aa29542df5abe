/*
 * Records how long one video took to load and how long it has played, with the stream it came
 * from. Equality and hashing use videoId only, so the timing and stream fields have no effect on
 * set or map lookups.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity;

import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.stream.StreamInfoBase;

/**
 * Load and play timing of a video.
 */
public class VideoPlayInfo {
    /**
     * Created up front so the constructor fills this instance through copyFrom instead of keeping
     * the caller's VideoId reference.
     */
    public VideoId videoId = new VideoId();
    public StreamInfoBase streamInfo;

    public long loadDurationInMillis;
    public long playDurationInMillis;
    public long playStartTime;

    public VideoPlayInfo(VideoId videoId) {

        this.videoId.copyFrom(videoId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        VideoPlayInfo info = (VideoPlayInfo) obj;
        // Null-tolerant comparison, so two infos that both have a null videoId are equal.
        return videoId != null ? videoId.equals(info.videoId) : info.videoId == null;
    }

    @Override
    public int hashCode() {
        return videoId != null ? videoId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VideoPlayInfo{" +
                "videoId=" + videoId +
                ", loadDurationInMillis=" + loadDurationInMillis +
                ", playDurationInMillis=" + playDurationInMillis +
                ", playStartTime=" + playStartTime +
                '}';
    }
}
