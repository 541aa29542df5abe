/*
 * Singleton that passes registration and removal of kick-off EventListener objects to a
 * ListenerRegistry built by LiveKitFactory with the RAW_SDK type. The nested holder creates the
 * instance lazily on the first getInstance call, and no listener is checked or stored here.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.channel.event;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.event.ListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;

public class EventWrapper implements ListenerRegistry {
    private ListenerRegistry delegate;
    public static EventWrapper getInstance(){
        return Holder.INSTANCE;
    }

    @Override
    public void addListener(EventListener eventListener) {
        delegate.addListener(eventListener);
    }

    @Override
    public void removeListener(EventListener eventListener) {
        delegate.removeListener(eventListener);
    }

    private EventWrapper(){
        this.delegate = LiveKitFactory.createListenerRegistry(LiveKitFactory.Type.RAW_SDK);
    }

    private static final class Holder {
        private static final EventWrapper INSTANCE = new EventWrapper();
    }
}
