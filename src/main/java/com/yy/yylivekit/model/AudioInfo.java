/*
 * Describes one audio stream by app id, stream name, pair and a config map, and turns its name and
 * config into the media proxy's LiveStreamInfo. Equality and hashing use only the stream name, so
 * infos that differ only in appId, pair or config are equal.
 */
package com.yy.yylivekit.model;

import com.duowan.mobile.mediaproxy.MediaInvoke;

import java.util.Map;

public class AudioInfo {

    public final int appId;

    public final String streamName;

    public final int pair;

    /**
     * Stored as passed in, not copied, so later changes to the caller's map show up here.
     */
    private final Map<Integer, Integer> config;

    public AudioInfo(int appId, String streamName, int pair, Map<Integer, Integer> config) {
        this.appId = appId;
        this.streamName = streamName;
        this.pair = pair;
        this.config = config;
    }

    @Override
    public String toString() {
        return "AudioInfo{" +
                "appId=" + appId +
                ", streamName='" + streamName + '\'' +
                ", pair=" + pair +
                ", config=" + config +
                '}';
    }

    public MediaInvoke.LiveStreamInfo liveStreamInfo() {
        return new MediaInvoke.LiveStreamInfo(streamName, config);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AudioInfo audioInfo = (AudioInfo) o;
        return streamName.equals(audioInfo.streamName);
    }

    @Override
    public int hashCode() {
        return streamName.hashCode();
    }
}
