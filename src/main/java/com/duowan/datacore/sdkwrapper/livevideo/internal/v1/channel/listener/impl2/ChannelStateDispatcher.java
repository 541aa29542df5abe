/*
 * Keeps a process-wide list of ChannelStateListener objects and calls each in the order they were
 * added whenever dispatchState runs. Null and already-added listeners are ignored, so each
 * listener is called once per state.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener.impl2;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener2.ChannelListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;

import java.util.ArrayList;
import java.util.List;

public class ChannelStateDispatcher implements ChannelListenerRegistry {
    private static final class InstanceHolder {
        private static final ChannelStateDispatcher instance = new ChannelStateDispatcher();
    }

    public static ChannelStateDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    private List<ChannelStateListener> listeners;

    private ChannelStateDispatcher() {
        this.listeners = new ArrayList<>();
    }

    public void dispatchState(ChannelState state) {
        // Listeners must not add or remove listeners from inside onStateChanged: the for-each
        // iterator over the ArrayList would then throw ConcurrentModificationException.
        for (ChannelStateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void addListener(ChannelStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ChannelStateListener listener) {
        if (listener != null) {
            // Removal matches by equals and removes the one copy that addListener allows.
            this.listeners.remove(listener);
        }
    }
}
