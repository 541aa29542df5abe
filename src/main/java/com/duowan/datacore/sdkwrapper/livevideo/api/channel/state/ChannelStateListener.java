/*
 * Callback receiving the new ChannelState on each channel state change; registered through
 * StateWrapper.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.channel.state;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;

public interface ChannelStateListener {
    void onStateChanged(ChannelState channelState);
}
