package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution;

//视频编码类型
public enum VideoCodecType {

    //软编H.264(x264)
    SOFT_CODEC_X264,

    //硬编H.264
    HARD_CODEC_H264,

    //软编H.265(x265)
    SOFT_CODEC_X265,

    //硬编H.265
    HARD_CODEC_H265,
}
