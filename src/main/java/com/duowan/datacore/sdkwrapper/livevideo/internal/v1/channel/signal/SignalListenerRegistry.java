/*
 * Contract for adding and removing CallbackListener objects; the shown implementation drops null
 * and already registered listeners.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.signal;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.callback.CallbackListener;

public interface SignalListenerRegistry {

    /**
     * add callback listener
     */
    void addListener(CallbackListener listener);

    /**
     * remove callback listener
     */
    void removeListener(CallbackListener listener);

}
