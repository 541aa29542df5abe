/*
 * Contract for registering and unregistering EventListener callbacks; the shown implementation
 * ignores null and repeated registrations.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.event;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.event.EventListener;

public interface ListenerRegistry {

    /**
     * add callback listener
     */
    void addListener(EventListener listener);

    /**
     * remove callback listener
     */
    void removeListener(EventListener listener);

}
