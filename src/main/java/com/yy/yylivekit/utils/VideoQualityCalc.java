/*
 * Maps a bitrate to a VideoQuality level using per-codec threshold tables. The tables start at
 * built-in defaults and can be replaced by the media config fetched remotely, or reset by
 * getDefaultConfig. findBestMatch then picks an offered level no higher than a wanted one.
 */
package com.yy.yylivekit.utils;

import android.content.Context;

import com.yy.yylivekit.model.VideoQuality;
import com.yy.yylivekit.model.YLKMediaConfigs;
import com.yy.yylivekit.services.OpGetCenterConfig;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.retrystrategies.RetryUntilFinish;

import java.util.List;

import junit.framework.Assert;

public class VideoQualityCalc {

    public interface Completion {
        void didGetMediaConfigs(YLKMediaConfigs mediaConfigs);
    }

    /**
     * Ascending upper bounds: a bitrate at or below entry i maps to quality index i.
     */
    private static Integer[] h264thresholds = new Integer[]{800, 1500, 3999};
    private static Integer[] h265thresholds = new Integer[]{600, 1200, 2500};

    public static void syncFromYYConfigCenter(Context context, final Completion completion) {
        OpGetCenterConfig.ForMediaConfigs.Completion completion1 = new OpGetCenterConfig.ForMediaConfigs.Completion() {
            @Override
            public void didGetMediaConfigs(YLKMediaConfigs mediaConfigs) {
                // The fetched arrays replace the tables as given; if either one is null, isReady
                // returns false.
                h264thresholds = mediaConfigs.h264Thresholds;
                h265thresholds = mediaConfigs.h265Thresholds;
                completion.didGetMediaConfigs(mediaConfigs);
            }
        };
        OpGetCenterConfig.ForMediaConfigs forMediaConfigs = new OpGetCenterConfig.ForMediaConfigs(completion1);

        OpGetCenterConfig proc = new OpGetCenterConfig(context, forMediaConfigs);
        // Launched through the shared service with a RetryUntilFinish strategy built from 3 *
        // 1000; the caller's completion runs after the tables are updated.
        Service.instance().launch(proc, null, new RetryUntilFinish(3 * 1000));
    }

    public static YLKMediaConfigs getDefaultConfig() {
        h264thresholds = new Integer[]{800, 1500, 3999};
        h265thresholds = new Integer[]{600, 1200, 2500};
        return new YLKMediaConfigs(h264thresholds, h265thresholds, 0);
    }

    public static VideoQuality eval(int bitrate, int videoCodecId) {
        // Codec ids 220 and 221 select the H.265 table, and every other id uses the H.264 table.
        boolean isH265 = videoCodecId == 220 || videoCodecId == 221;
        Integer[] thresholds = isH265 ? h265thresholds : h264thresholds;
        VideoQuality[] qualities = VideoQuality.values();
        int i = 0;
        // With the H.264 defaults, 1200 passes 800 and stops at 1500, giving index 1. A bitrate of
        // 5000 passes all three bounds and ends at index 3, which is clamped to the last quality
        // if there are fewer.
        while (i < thresholds.length) {
            if (bitrate <= thresholds[i]) {
                break;
            }

            i++;
        }
        if (i >= qualities.length)
            i = qualities.length - 1;

        return qualities[i];
    }

    public static VideoQuality findBestMatch(List<VideoQuality> qualities, VideoQuality expect) {
        Assert.assertTrue("无法从一个空列表中进行档位选择", qualities.size() > 0);
        // Walks back from the end to find the last entry whose ordinal is at most expect's. For
        // example, ordinals [0, 2, 3] with expect at 1 stop at index 0. If every entry is above
        // expect, the first entry is returned.
        int i = qualities.size() - 1;
        while (i >= 0) {
            if (expect.ordinal() >= qualities.get(i).ordinal()) {
                break;
            }
            i--;
        }

        if (i < 0) {
            i = 0;
        }

        return qualities.get(i);
    }

    public static boolean isReady() {
        return h264thresholds != null && h265thresholds != null;
    }
}
