/*
 * Keeps a single lazily created list of EventListener objects and fans kick-off state changes out
 * to them through notifyStateChanged.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.event.impl;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.event.EventListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.event.ListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.KickOffNotifyInfo;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistryImpl implements ListenerRegistry {

    private List<EventListener> listeners = new ArrayList<EventListener>();

    private ListenerRegistryImpl() {
    }

    private static final class InstanceHolder {
        /**
         * Created once, when getInstance first touches the holder class.
         */
        private static final ListenerRegistryImpl INSTANCE = new ListenerRegistryImpl();
    }

    public static ListenerRegistryImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void addListener(EventListener listener) {
        // contains uses equals, so a listener equal to one already registered is skipped and each
        // is notified once.
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        if (null != listener) {
            // Removing a listener that was never added leaves the list unchanged.
            listeners.remove(listener);
        }
    }

    /**
     * 当前通道状态
     */
    public void notifyStateChanged(boolean isActive, KickOffNotifyInfo kickOffNotifyInfo) {
        // Listeners are called in registration order. Adding or removing a listener from inside
        // onKickOff changes the list being iterated and can throw ConcurrentModificationException.
        for (EventListener listener : listeners) {
            // An exception thrown by one listener ends the loop, so later listeners miss that
            // event.
            listener.onKickOff(isActive, kickOffNotifyInfo);
        }
    }
}
