/*
 * Process-wide singleton that implements OnlineCountManager by forwarding every call to the
 * instance returned by OnlineCountManagerImpl.getInstance(). The holder class is initialized on
 * the first getInstance call, so the delegate is fetched then, once, under the JVM's
 * class-initialization locking. It keeps no state of its own beyond that reference; counts and
 * observer lists live in the delegate.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.channel.online;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.OnlineCountInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.online.OnlineCountManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.online.OnlineCountManagerImpl;

import java.util.concurrent.TimeUnit;

public class SignalManager implements OnlineCountManager {

    /**
     * Set once in the constructor and never reassigned here.
     */
    private OnlineCountManager delegate;

    private SignalManager() {
        delegate = OnlineCountManagerImpl.getInstance();
    }

    public static SignalManager getInstance() {
        return SignalManager.InstanceHolder.INSTANCE;
    }

    @Override
    public OnlineCountInfo getOnlineCount() {
        return delegate.getOnlineCount();
    }

    @Override
    public void addObserverWithDuration(long duration, TimeUnit timeUnit,
        SignalListener observer) {
        // Duration and unit are passed through unchanged; how they are applied is up to the
        // delegate.
        delegate.addObserverWithDuration(duration, timeUnit, observer);
    }

    @Override
    public void addObserver(SignalListener observer) {
        delegate.addObserver(observer);
    }

    @Override
    public void removeObserver(SignalListener observer) {
        delegate.removeObserver(observer);
    }

    private static final class InstanceHolder {
        private static final SignalManager INSTANCE = new SignalManager();
    }
}
