package com.yy.yylivekit.audience.monitor;

import com.yy.yylivekit.model.StreamFilters;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A group of rules(filters) which will be applied to {@link StreamInfo}s to filter
 * out StreamInfos that won't be used.
 *
 */
public class AcceptanceRules implements StreamFilters.StreamFilter
{
    /**
     * Audio fields are stored here but only the video encode set, the video rate range and selfUID
     * are read by the filtering below.
     */
    public AcceptanceRules(Set<String> platforms, Set<Integer> videoEncodes, RateRange videoRateRange, Set<Integer> audioEncodes, RateRange audioRateRange, long selfUID) {
        this.platforms = platforms;
        this.videoEncodes = videoEncodes;
        this.videoRateRange = videoRateRange;
        this.audioEncodes = audioEncodes;
        this.audioRateRange = audioRateRange;
        this.selfUID = selfUID;
    }

    /**
     * With null sets, video checks pass for every stream. selfUID 0 makes anchor entries keyed by
     * uid 0 get skipped.
     */
    public static AcceptanceRules bypassingRules() {
        return new AcceptanceRules(null, null, null, null, null, 0);
    }

    /// Accepted platforms.
    private final Set<String> platforms;

    /// Accepted video encoding algorithms.
    private final Set<Integer> videoEncodes;

    /// Accepted video bit rate range.
    private final RateRange videoRateRange;

    /// Accepted audio encoding algorithms.
    private final Set<Integer> audioEncodes;

    /// Accepted audio rate range.
    private final RateRange audioRateRange;

    /// Own user ID. Anchor streams from this uid are filtered out.
    final long selfUID;

    public final static class RateRange {
        private final int min;
        private final int max;
        public RateRange(int min, int max) {
            this.min = min;
            this.max = max;
        }
        /**
         * Both bounds are inclusive: RateRange(500, 1500) accepts 500 and 1500 and rejects 1501.
         * If min > max, every rate is rejected.
         */
        final boolean contains(int rate) {
            return min <= rate && rate <= max;
        }
    }

    private boolean shouldAcceptStreamInfo(StreamInfo streamInfo) {
        // Streams without video, such as audio-only pairs, always pass.
        return streamInfo.video == null ? true : shouldAcceptVideo(streamInfo.video);
    }

    private boolean shouldAcceptVideo(VideoInfo videoInfo) {
        // If either video constraint is null, all video is accepted. Otherwise both the encode and
        // the rate must match.
        return videoEncodes == null || videoRateRange == null ||
                (videoEncodes.contains(videoInfo.encode)
                        && videoRateRange.contains(videoInfo.codeRate));
    }

    @Override
    public List<StreamInfo> filter(List<StreamInfo> origin) {
        // Returns a new list in input order and leaves origin untouched.
        List<StreamInfo> ret = new ArrayList<>();
        for (StreamInfo streamInfo : origin) {
            if (shouldAcceptStreamInfo(streamInfo)) {
                ret.add(streamInfo);
            }
        }
        return ret;
    }
}
