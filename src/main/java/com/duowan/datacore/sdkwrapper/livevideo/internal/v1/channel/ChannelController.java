/*
 * Declares joining, rejoining and leaving a channel described by JoinChannelInfo, plus queries for
 * join status, channel info and channel state.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;

public interface ChannelController {

    void rejoinChannel(JoinChannelInfo info);

    void joinChannel(JoinChannelInfo info);

    void leaveChannel();

    boolean isJoined();

    ChannelInfo getChannelInfo();

    ChannelState getChannelState();
}
