/*
 * Keys under which ChannelMessageCenter files listeners, each selecting one kind of signaling
 * event; MULTI_KICK serves two event codes.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal;

public enum ChannelMessageType {

    /**
     * 加入频道结果
     */
    JOIN_RES,

    /**
     * 某个频道的在线人数信息
     */
    ONLINE_COUNT,

    /**
     * 发言
     */
    CHAT,

    /**
     * 被管理员拖到另一个频道
     */
    TUOREN,

    /**
     * 多端互踢
     */
    MULTI_KICK,

    /**
     * 被踢出频道
     */
    KICKOFF


}
