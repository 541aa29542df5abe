/*
 * Pairs an optional video info with an optional audio info, and the hash is built from the two
 * stream names.
 */
package com.yy.yylivekit.model;

/**
 * 直播流基本信息
 */
public final class StreamInfo {
    public final VideoInfo video;
    public final AudioInfo audio;

    public StreamInfo(VideoInfo video, AudioInfo audio) {
        this.video = video;
        this.audio = audio;
    }

    @Override
    public final int hashCode() {
        // A missing part counts as an empty name, so video "v1" with no audio hashes the string
        // "v1|".
        final String videoName, audioName;
        if (this.video == null) {
            videoName = "";
        } else {
            videoName = this.video.streamName;
        }
        if (this.audio == null) {
            audioName = "";
        } else {
            audioName = this.audio.streamName;
        }
        final String name = videoName + "|" + audioName;
        return name.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || (getClass() != o.getClass()))
            return false;
        // The first branch also matches infos whose parts are the same objects or both null, and
        // the second branch needs a non-null video.
        StreamInfo info = (StreamInfo)o;
        // The second branch compares both video and audio.
        if ((this.video == info.video && this.audio == info.audio)
                || (this.video != null && this.video.equals(info.video) && sameMeta(this.audio, info.audio))) {
            return true;
        }

        return false;
    }


    @Override
    public final String toString() {
        return "StreamInfo{" +
                "video=" + video +
                ", audio=" + audio +
                '}';
    }

    private static boolean sameMeta(Object o1, Object o2) {
        if (o1 == o2)
            return true;
        // Two nulls match and a single null does not. Otherwise the first object's equals decides.
        if (o1 == null || o2 == null) {
            return false;
        }
        return o1.equals(o2);
    }
}
