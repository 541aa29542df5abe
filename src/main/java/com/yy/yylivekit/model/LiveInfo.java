/*
 * Describes one user's live broadcast as a list of streams and picks the ones a viewer can choose
 * from. streamsForCurrentProperties groups video streams by mix layout style and keeps the first
 * group found in HP, NA, PIP order. It then runs that group through the encode-preference filter
 * with the configured H265 preference and keys the result by video quality. getVideoQuality
 * returns those keys sorted by weight, and hashCode uses only uid.
 */
package com.yy.yylivekit.model;

import android.text.TextUtils;

import com.yy.yylivekit.Env;
import com.bratevik.utils.ListChecks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 直播信息
 */
public class LiveInfo {

    public final long uid;
    public final List<StreamInfo> streamInfoList;
    public final boolean isMix;
    public final int micNo;

    public LiveInfo(long uid, int mic, List<StreamInfo> streamInfoList, boolean isMix) {
        this.uid = uid;
        this.streamInfoList = streamInfoList;
        this.isMix = isMix;
        this.micNo = mic;
    }


    /**
     * Lower VideoQuality.weight comes first, and because the qualities are map keys each appears
     * once.
     */
    public List<VideoQuality> getVideoQuality() {
        return sortQualities(streamsForCurrentProperties().keySet());
    }

    /**
     * 先按合流布局方式筛选流信息，再按编码偏好筛选，结果以视频质量为键。
     */
    public Map<VideoQuality, StreamInfo> streamsForCurrentProperties() {
        List<StreamInfo> streams = streamsForCurrentOrientation();
        // Leaves at most one stream per quality, and drops streams whose encode type is neither of
        // the two codes the filter knows.
        streams = new StreamFilters.EncodePreferenceFilter(Env.getConfig().isH265Preferred()).filter(streams);
        Map<VideoQuality, StreamInfo> result = new HashMap<VideoQuality, StreamInfo>();
        for (StreamInfo streamInfo : streams) {
            // Keys are already unique after the filter, so no entry is overwritten here.
            result.put(streamInfo.video.quality(), streamInfo);
        }
        return result;
    }

    /**
     * Returns true as soon as any stream has video, and false for an empty list.
     */
    public boolean hasVideo() {
        for (StreamInfo streamInfo : streamInfoList) {
            if (streamInfo.video != null)
                return true;
        }
        return false;
    }

    private List<StreamInfo> streamsForCurrentOrientation() {
        Map<MixVideoLayout.Style, List<StreamInfo>> bucket = new HashMap<MixVideoLayout.Style, List<StreamInfo>>();
        for (StreamInfo streamInfo : streamInfoList) {
            // Audio-only streams never reach a bucket, so they never show up in the quality map.
            if (streamInfo.video == null)
                continue;
            MixVideoLayout.Style style = null;
            if (streamInfo.video.mixLayout != null) {
                style = streamInfo.video.mixLayout.style;
            }
            // A missing layout and a layout without a style both land in the NA bucket.
            if ( style == null) {
                style = MixVideoLayout.Style.NA;
            }
            List<StreamInfo> bucketList = bucket.get(style);
            if (bucketList == null) {
                bucketList = new ArrayList<StreamInfo>();
                bucket.put(style, bucketList);
            }
            bucketList.add(streamInfo);
        }

        // 按 HP、NA、PIP 的顺序取第一个存在的布局分组
        MixVideoLayout.Style[] ladders = new MixVideoLayout.Style[] {
                MixVideoLayout.Style.HP, MixVideoLayout.Style.NA, MixVideoLayout.Style.PIP
        };
        List<StreamInfo> streams = null;
        for (MixVideoLayout.Style ladder : ladders) {
            streams = bucket.get(ladder);
            if (streams != null)
                break;
        }

        // Every bucketed stream is HP, PIP or NA, so the empty list comes back only when no stream
        // has video. Otherwise the bucket's own list is returned.
        return streams == null ? new ArrayList<StreamInfo>() : streams;
    }

    private List<VideoQuality> sortQualities(Set<VideoQuality> qualities) {
        final List<VideoQuality> result = new ArrayList<VideoQuality>();
        result.addAll(qualities);
        Collections.sort(result, new Comparator<VideoQuality>() {
            @Override
            public int compare(VideoQuality o1, VideoQuality o2) {
                return VideoQuality.weight(o1) >= VideoQuality.weight(o2) ? 1 : -1;
            }
        });
        return result;
    }

    @Override
    public String toString() {
        return "LiveInfo{ uid=" + uid + " streams:" + TextUtils.join(", ", streamInfoList) + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LiveInfo liveInfo = (LiveInfo) o;

        return uid == liveInfo.uid && isMix == liveInfo.isMix &&
                !(ListChecks.isEmptyList(streamInfoList) || !streamInfoList.equals(liveInfo.streamInfoList));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into 32 bits by XOR of its two halves, so uid 0x100000002 gives 1 ^
        // 2 = 3.
        return (int) (uid ^ (uid >>> 32));
    }
}
