package com.yy.yylivekit.model;

public final class ResCodes {

    private ResCodes() {
    }

    /**
     * All groups share one int space: 0-5 general, 10-13 room, 101-104 publish, 1001-1003 video,
     * 2001 channel. A new code must not reuse a value.
     */
    public static final int RES_SUCCESS = 0;
    public static final int RES_ERROR = 1;
    public static final int RES_NETWORK_ERROR = 2;
    public static final int RES_SDK_NOT_READY = 3;
    public static final int RES_REQUEST_IGNORED = 4;
    public static final int RES_SERVER_ERROR = 5;

    /**
     * Video: The target encode resolution is the same, error will return
     * 设置的视频编码分辨率值与当前值相同，需要重新配置
     */
    public static final int RES_ERROR_SAME_VALUE = 1001;

    /**
     * Video: Unsupported operation
     * 设置的视频内容暂不被支持
     */
    public static final int RES_ERROR_UNSPPORT = 1002;

    /**
     * Video: Out of range operation
     * 设置的视频内容超出范围
     */
    public static final int RES_ERROR_OUT_OF_RANGE = 1003;

    /**
     * Params is invalid, the parameter is error or illegal
     * 发布参数错误
     */
    public static final int RES_PUBLISH_PARAM_ERROR = 101;

    /**
     * 发布失败
     */
    public static final int RES_PUBLISH_FAILED = 102;

    /**
     * 发布鉴权失败
     */
    public static final int RES_PUBLISH_AUTH_FAIL = 103;

    /**
     * 用户类型不是anchor
     */
    public static final int RES_PUBLISH_NOT_ANCHOR_SYS = 104;

    /**
     * 加入房间被取消
     */
    public static final int RES_ROOM_JOIN_CANCELED = 10;

    /**
     * 主播离开房间 or 房间不存在
     */
    public static final int RES_ROOM_CHANNEL_NOT_SUPPORTED = 11;

    /**
     * 主播被踢房间
     */
    public static final int RES_ROOM_KICKEDOUT = 12;

    /**
     * 加入房间超时
     */
    public static final int RES_ROOM_JOIN_TIMEOUT = 13;

    /**
     * 参数错误
     */
    public static final int RES_ERROR_CHANNEL_NULL = 2001;

}
