package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.signal.impl;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.callback.CallbackListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.signal.SignalListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickNotifyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton with one shared listener list. Nulls and duplicates are dropped on add,
 * as in ListenerRegistryImpl.
 */
public class SignalListenerRegistryImpl implements SignalListenerRegistry {

    private List<CallbackListener> listeners = new ArrayList<CallbackListener>();

    private SignalListenerRegistryImpl() {
    }

    private static final class InstanceHolder {
        private static final SignalListenerRegistryImpl INSTANCE = new SignalListenerRegistryImpl();
    }

    public static SignalListenerRegistryImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void addListener(CallbackListener listener) {
        // The contains check keeps a listener from being registered twice and so called twice per
        // event.
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(CallbackListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    /**
     * Forwards MultiKickInfo to onMultiKick on each listener in registration order. Registering from
     * inside the callback can throw ConcurrentModificationException.
     */
    public void notifyMediaEvent(MultiKickInfo multiKickInfo) {
        for (CallbackListener listener : listeners) {
            listener.onMultiKick(multiKickInfo);
        }
    }

    /**
     * Forwards MultiKickNotifyInfo to onMultiKickNotify, not onMultiKick. Listeners are called in registration
     * order and must not change the list during the loop.
     */
    public void notifySignalEvent(MultiKickNotifyInfo multiKickNotifyInfo) {
        for (CallbackListener listener : listeners) {
            listener.onMultiKickNotify(multiKickNotifyInfo);
        }
    }
}
