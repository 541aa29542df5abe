/*
 * Describes one video's placement: a stream id, an origin, a size and a scale mode. Equality and
 * hashing look only at the video id, and ordering looks only at its stream config id, so rects for
 * the same stream match whatever their geometry.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout;

import android.support.annotation.NonNull;

import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoScaleMode;

public class VideoRect implements Comparable {
    public VideoId videoId = new VideoId();
    public int left;
    public int top;
    public int width;
    public int height;
    /**
     * Not set by the constructor, so every new rect starts with ASPECT_FIT until it is changed.
     */
    public VideoScaleMode scaleMode = VideoScaleMode.ASPECT_FIT;

    @Override
    public int compareTo(@NonNull Object another) {
        // Casts the argument, so comparing against a non-VideoRect throws ClassCastException.
        return compareById((VideoRect) another);
    }

    public VideoRect(VideoId videoId, int left, int top, int width, int height) {
        // Replaces the default VideoId, so passing null leaves videoId null, a case that equals,
        // hashCode and compareById handle.
        this.videoId = videoId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "VideoRect{" +
                "videoId=" + videoId +
                ", left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoRect that = (VideoRect) o;

        // Geometry and scaleMode are ignored: two rects with the same video id but different sizes
        // are equal.
        return videoId != null ? videoId.equals(that.videoId) : that.videoId == null;

    }

    @Override
    public int hashCode() {
        return videoId != null ? videoId.hashCode() : 0;
    }

    /**
     * Orders by stream config id: ids 3 and 5 give -1, 5 and 5 give 0, and 5 and 3 give 1; two
     * null ids compare as 0.
     */
    public int compareById(@NonNull VideoRect other) {
        int result = -1;
        if (videoId != null && other.videoId != null) {
            if (videoId.getStreamConfigId() < other.videoId.getStreamConfigId()) {
                result = -1;
            } else if (videoId.getStreamConfigId() == other.videoId.getStreamConfigId()) {
                result = 0;
            } else {
                result = 1;
            }
        } else if (videoId == null && other.videoId == null) {
            result = 0;
        }
        return result;
    }
}
