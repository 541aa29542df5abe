/*
 * Narrows lists of stream infos. filter runs a chain of StreamFilter steps in array order and
 * feeds each step's output to the next. EncodePreferenceFilter keeps one stream per video quality,
 * chosen by encode type and code rate.
 */
package com.yy.yylivekit.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播流列表过滤器
 */
public final class StreamFilters {

    public interface StreamFilter {
        List<StreamInfo> filter(List<StreamInfo> streamInfos);
    }

    public static List<StreamInfo> filter(List<StreamInfo> streamInfos, StreamFilter[] filters) {
        // An empty filter array returns the input list itself.
        List<StreamInfo> filtered = streamInfos;
        for (StreamFilter f : filters) {
            filtered = f.filter(filtered);
        }
        return filtered;
    }

    public static final class EncodePreferenceFilter implements StreamFilter {

        private final boolean h265preferred;

        public EncodePreferenceFilter(boolean prefersH265) {
            this.h265preferred = prefersH265;
        }

        @Override
        public final List<StreamInfo> filter(List<StreamInfo> streams) {
            Map<VideoQuality, StreamInfo> result = new HashMap<VideoQuality, StreamInfo>();

            // Type-100 streams go in first, and for each quality the one with the highest codeRate
            // stays.
            List<StreamInfo> h264Streams = streamsByEncodeType(streams, 100);
            for (StreamInfo streamInfo : h264Streams) {
                StreamInfo src = result.get(streamInfo.video.quality());
                StreamInfo target = chooseHightRate(streamInfo, src);
                result.put(streamInfo.video.quality(), target);
            }

            // Type-101 streams then fill the qualities still free, and replace a type-100 pick
            // only when h265preferred is true. When several type-101 streams share a quality, the
            // last one is kept.
            List<StreamInfo> h265Streams = streamsByEncodeType(streams, 101);
            for (StreamInfo streamInfo : h265Streams) {
                if ((result.containsKey(streamInfo.video.quality())) && !h265preferred) {
                    continue;
                }
                result.put(streamInfo.video.quality(), streamInfo);
            }
            // The order follows HashMap iteration, not the input order.
            return new ArrayList<StreamInfo>(result.values());
        }

        private StreamInfo chooseHightRate(StreamInfo streamInfo, StreamInfo other) {
            // On equal code rates the later stream wins, and a 1500 stream set against a stored
            // 1200 one is kept.
            if (other != null && streamInfo.video.codeRate < other.video.codeRate)
                return other;
            return streamInfo;
        }
    }

    private static List<StreamInfo> streamsByEncodeType(List<StreamInfo> streamInfos, int type) {
        List<StreamInfo> result = new ArrayList<StreamInfo>();
        for (StreamInfo streamInfo : streamInfos) {
            // Streams without video are dropped, and so are video streams of any other encode
            // type.
            if(streamInfo.video == null)
                continue;
            if (streamInfo.video.encode == type)
                result.add(streamInfo);
        }
        return result;
    }

}
