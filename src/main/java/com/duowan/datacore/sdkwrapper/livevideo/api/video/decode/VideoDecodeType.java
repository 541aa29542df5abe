/*
 * The decode modes, hardware or software, that the decode manager stores and reports.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.decode;

/**
 * 视频解码方式类型（软解/硬解）
 */
public enum VideoDecodeType {
    HARDWARE_DECODE,    //使用硬解
    SOFTWARE_DECODE     //使用软解
}
