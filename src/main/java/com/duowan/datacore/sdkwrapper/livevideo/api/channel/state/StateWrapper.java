package com.duowan.datacore.sdkwrapper.livevideo.api.channel.state;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener2.ChannelListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;

/**
 * Singleton that forwards ChannelStateListener registration to the delegate from
 * LiveKitFactory.createChannelListenerRegistry. Add and remove pass through with no null or duplicate
 * checks here.
 */
public class StateWrapper implements ChannelListenerRegistry {
    private ChannelListenerRegistry delegate;
    /**
     * Built lazily on the first call and exposed only as ChannelListenerRegistry.
     */
    public static ChannelListenerRegistry getInstance(){
        return Holder.INSTANCE;
    }
    private StateWrapper(){
        this.delegate = LiveKitFactory.createChannelListenerRegistry(LiveKitFactory.Type.RAW_SDK);

    }

    @Override
    public void addListener(ChannelStateListener stateListener) {
        delegate.addListener(stateListener);
    }

    @Override
    public void removeListener(ChannelStateListener stateListener) {
        delegate.removeListener(stateListener);
    }

    private static final class Holder{
        private static final StateWrapper INSTANCE = new StateWrapper();
    }
}
