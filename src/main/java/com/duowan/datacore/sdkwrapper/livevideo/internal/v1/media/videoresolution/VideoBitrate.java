/*
 * Holds bitrate tiers for software x264 and for hardware encoding, each rising from a zero minimum
 * through low, mid and high, with lower hardware values at every tier.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution;

public class VideoBitrate {

    //x264码率最小值
    public static int SOFT_MIN = 0;

    //x264码率流畅
    public static int SOFT_LOW = 800;

    //x264码率普清
    public static int SOFT_MID = 1500;

    //x264码率高清
    public static int SOFT_HIGH = 4000;

    //硬编码码率最小值
    public static int HARD_MIN = 0;

    //硬编码码率低档
    public static int HARD_LOW = 600;

    //硬编码码率中档
    public static int HARD_MID = 1200;

    //硬编码码率高档
    public static int HARD_HIGH = 2500;
}
