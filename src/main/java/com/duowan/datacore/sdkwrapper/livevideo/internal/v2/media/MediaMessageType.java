/*
 * Kinds of media messages: live stream set change, first packet, and video decoded.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v2.media;

public enum MediaMessageType {
    /**
     * 视频流数据变动
     */
    LIVE_INFOSET_CHANGE,

    /**
     * 首包
     */
    VIDEO_META_DATA_INFO,

    /**
     * 视频解码成功
     */
    VIDEO_DECODE_INFO,
}
