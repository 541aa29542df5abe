/*
 * Contract for registering and unregistering objects that receive ChannelState changes.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener2;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;

public interface ChannelListenerRegistry {
    void addListener(ChannelStateListener listener);
    void removeListener(ChannelStateListener listener);
}
