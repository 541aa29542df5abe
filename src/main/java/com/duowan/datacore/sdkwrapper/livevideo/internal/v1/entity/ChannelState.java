package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity;

/**
 * The enumeration that represents working states of a channel session.
 */
public enum ChannelState {
    /**
     * The SDK is not in the channel.
     */
    NOT_IN_CHANNEL,
    /**
     * The SDK has joined a channel.
     */
    IN_CHANNEL,
    /**
     * Taken before actual channel entrance.
     */
    ENTERING_CHANNEL,
    /**
     * Taken before actual channel exit.
     */
    LEAVING_CHANNEL
}
