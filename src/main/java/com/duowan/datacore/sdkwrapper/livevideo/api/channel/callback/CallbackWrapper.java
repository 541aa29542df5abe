/*
 * Singleton that forwards adding and removing CallbackListener objects for multi-kick callbacks to
 * a SignalListenerRegistry made by LiveKitFactory with the RAW_SDK type. No listener list is kept
 * here, and nulls and duplicates go unchecked to the delegate.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.channel.callback;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.signal.SignalListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;

public class CallbackWrapper implements SignalListenerRegistry{
    private SignalListenerRegistry delegate;

    public static CallbackWrapper getInstance(){
        return Holder.INSTANCE;
    }

    @Override
    public void addListener(CallbackListener callbackListener) {
        delegate.addListener(callbackListener);
    }

    @Override
    public void removeListener(CallbackListener callbackListener) {
        delegate.removeListener(callbackListener);
    }

    private CallbackWrapper(){
        this.delegate = LiveKitFactory.createSignalListenerRegistry(LiveKitFactory.Type.RAW_SDK);
    }

    /**
     * The instance is built on the first getInstance call.
     */
    private static final class Holder{
        private static final CallbackWrapper INSTANCE = new CallbackWrapper();
    }


}
