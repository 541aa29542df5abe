/*
 * Singleton registry of CodeListener instances; notifyStateChanged passes an event code to each
 * listener's onJoinFailed in registration order.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener.impl;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.signal.CodeListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener.ChannelListener;

import java.util.ArrayList;
import java.util.List;

public class ChannelListenerManager implements ChannelListener {

    private List<CodeListener> listeners = new ArrayList<>();

    private static final class InstanceHolder {
        private static final ChannelListenerManager INSTANCE = new ChannelListenerManager();
    }

    private ChannelListenerManager(){

    }

    public static ChannelListenerManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void addListener(CodeListener listener) {
        // Null and already-registered listeners are ignored, so each listener is notified at most
        // once per event and one removeListener call detaches it.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(CodeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * The event code is forwarded unchanged to every listener; with none registered nothing
     * happens.
     */
    public void notifyStateChanged(int event) {
        // This loop iterates the live list, so a listener must not add or remove listeners from
        // within onJoinFailed.
        for (CodeListener listener : listeners) {
            listener.onJoinFailed(event);
        }
    }
}
