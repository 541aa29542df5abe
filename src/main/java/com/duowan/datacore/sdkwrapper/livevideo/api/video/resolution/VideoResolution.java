/*
 * Resolution tiers, each mapping a codec type to the bit-rate range it accepts. Every constant
 * overrides getCodeRateRange to call setupCodeRateRange with its own four bounds first. That call
 * builds a CodeRateRange and stores it in the constant's mCodeRateRange, and the override then
 * returns the field through the base method. containsCodeRate builds on this by fetching the range
 * for the given codec and testing the rate against it.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.VideoBitrate;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.VideoCodecType;

/**
 * 视频分辨率类，不同的类型的分辨率，对应的支持的的码率范围不一样
 */
public enum VideoResolution {

    /**
     * The minimum and maximum are equal, and containsCodeRate excludes the minimum, so no rate
     * ever falls in NONE.
     */
    NONE {
        @Override
        public final CodeRateRange getCodeRateRange(VideoCodecType codecType) {
            setupCodeRateRange(codecType,
                    VideoBitrate.SOFT_MIN, VideoBitrate.SOFT_MIN,
                    VideoBitrate.HARD_MIN, VideoBitrate.HARD_MIN);
            return super.getCodeRateRange(codecType);
        }
    },

    /**
     * 标清
     */
    STANDARD {
        @Override
        public final CodeRateRange getCodeRateRange(VideoCodecType codecType) {
            // Adjacent tiers share bounds, and the minimum is exclusive, so a rate equal to a
            // shared bound counts for the lower tier only: SOFT_LOW is in STANDARD, not HIGH.
            setupCodeRateRange(codecType,
                    VideoBitrate.SOFT_MIN, VideoBitrate.SOFT_LOW,
                    VideoBitrate.HARD_MIN, VideoBitrate.HARD_LOW);
            return super.getCodeRateRange(codecType);
        }
    },

    /**
     * 高清
     */
    HIGH {
        @Override
        public final CodeRateRange getCodeRateRange(VideoCodecType codecType) {
            setupCodeRateRange(codecType,
                    VideoBitrate.SOFT_LOW, VideoBitrate.SOFT_MID,
                    VideoBitrate.HARD_LOW, VideoBitrate.HARD_MID);
            return super.getCodeRateRange(codecType);
        }
    },

    /**
     * 超清
     */
    SUPER {
        @Override
        public final CodeRateRange getCodeRateRange(VideoCodecType codecType) {
            setupCodeRateRange(codecType,
                    VideoBitrate.SOFT_MID, VideoBitrate.SOFT_HIGH,
                    VideoBitrate.HARD_MID, VideoBitrate.HARD_HIGH);
            return super.getCodeRateRange(codecType);
        }
    },

    /**
     * 蓝光
     */
    BLUE_RAY {
        @Override
        public final CodeRateRange getCodeRateRange(VideoCodecType codecType) {
            // An upper bound of Integer.MAX_VALUE leaves this tier open-ended, so any int above
            // the lower bound is accepted.
            setupCodeRateRange(codecType,
                    VideoBitrate.SOFT_HIGH, Integer.MAX_VALUE,
                    VideoBitrate.HARD_HIGH, Integer.MAX_VALUE);
            return super.getCodeRateRange(codecType);
        }
    };

    private static final String TAG = "VideoResolution";

    /**
     * 码率范围类，用于表示当前分辨率可以支持的码率范围
     */
    class CodeRateRange {
        CodeRateRange(int minRate, int maxRate) {
            this.minRate = minRate;
            this.maxRate = maxRate;
        }

        int minRate;
        int maxRate;
    }

    /**
     * Holds the range that setupCodeRateRange built last. Every getCodeRateRange call overwrites
     * it, so it reflects the codec type passed most recently.
     */
    private CodeRateRange mCodeRateRange;

    /**
     * 判断分辨率是否能支持当前码率
     *
     * @param codecType 编码/编码方式
     * @param codeRate  码率
     */
    public boolean containsCodeRate(VideoCodecType codecType, int codeRate) {
        CodeRateRange codeRateRange = getCodeRateRange(codecType);
        // The minimum is exclusive and the maximum inclusive. With a range of SOFT_MIN to
        // SOFT_LOW, SOFT_MIN is rejected and SOFT_LOW accepted.
        return codeRate > codeRateRange.minRate && codeRate <= codeRateRange.maxRate;
    }

    /**
     * 获取当前分辨率对应的码率范围，码率范围受编/解码方式影响
     *
     * @param codecType 编/解码类型
     */
    protected CodeRateRange getCodeRateRange(VideoCodecType codecType) {
        // Reached only through super from each constant's override, right after setupCodeRateRange
        // has stored the range for the same codec type.
        return mCodeRateRange;
    }

    /**
     * 初始化分辨率对应的码率范围，码率范围受编/解码方式影响
     */
    protected void setupCodeRateRange(VideoCodecType codecType,
                                      int h264MinBitRate, int h264MaxBitRate,
                                      int h265MinBitRate, int h265MaxBitRate) {
        CodeRateRange codeRateRange;
        // A null codecType throws NullPointerException here. H.264-family codecs take the first
        // bound pair, H.265-family codecs take the second, and any other type falls back to the
        // first; for example, HIGH with HARD_CODEC_H265 yields HARD_LOW to HARD_MID.
        switch (codecType) {
            case HARD_CODEC_H264:
            case SOFT_CODEC_X264:
                codeRateRange = new CodeRateRange(h264MinBitRate, h264MaxBitRate);
                break;
            case HARD_CODEC_H265:
            case SOFT_CODEC_X265:
                codeRateRange = new CodeRateRange(h265MinBitRate, h265MaxBitRate);
                break;
            default:
                codeRateRange = new CodeRateRange(h264MinBitRate, h264MaxBitRate);
                break;
        }
        mCodeRateRange = codeRateRange;
    }

}
