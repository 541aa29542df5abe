/*
 * The delegate is created once by LiveKitFactory with the RAW_SDK type. getInstance returns the
 * lazily built instance typed as ChannelListener, so callers reach only addListener and
 * removeListener. Each call goes to the delegate without null or duplicate checks.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.channel.signal;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener.ChannelListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;

/**
 * Singleton that passes CodeListener registration to the delegate from
 * LiveKitFactory.createChannelListener. No listener list is kept here.
 */
public class ListenerWrapper implements ChannelListener{
    private ChannelListener delegate;
    public    static  ChannelListener getInstance(){
        return Holder.INSTANCE;
    }

    private ListenerWrapper() {
        this.delegate = LiveKitFactory.createChannelListener(LiveKitFactory.Type.RAW_SDK);
    }

    /**
     * The JVM loads Holder on the first getInstance call, so the delegate is created then and only
     * once.
     */
    private static final class Holder {
        private static final ListenerWrapper INSTANCE = new ListenerWrapper();
    }

    @Override
    public void addListener(CodeListener codeListener) {
        delegate.addListener(codeListener);
    }

    @Override
    public void removeListener(CodeListener codeListener) {
        delegate.removeListener(codeListener);
    }
}
