/*
 * Keys under which MediaMessageCenter files listeners. Each dispatching handler there uses exactly
 * one constant, and a listener hears only the events sent under the key it was registered with.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media;

public enum MediaMessageType {

    /**
     * 拉流配置回调
     */
    STREAM_CONFIG_INFO,

    /**
     * 视频流信息通知
     */
    VIDEO_STREAM_INFO,

    /**
     * 视频元数据信息
     */
    VIDEO_META_DATA_INFO,

    /**
     * 视频解码信息
     */
    VIDEO_DECODE_INFO,

    /**
     * 视频第一帧渲染事件
     */
    VIDEO_FIRST_FRAME_RENDER,

    /**
     * 视频直播通知
     */
    VIDEO_LIVE_BROADCAST_NOTIFY,

    /**
     * 解码大小事件
     */
    VIDEO_DECODE_SIZE_CHANGED,

    /**
     * 视频丢包
     */
    VIDEO_VIEWER_LOSS_NOTIFY,

    /**
     * 硬解错误
     */
    VIDEO_HARDWARE_DECODE_ERROR,
}
