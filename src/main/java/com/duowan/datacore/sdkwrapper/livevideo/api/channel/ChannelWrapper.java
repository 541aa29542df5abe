/*
 * Singleton facade for joining, rejoining and leaving a channel and for reading its info, state
 * and joined flag. Every call goes straight to a ChannelController made by LiveKitFactory with the
 * RAW_SDK type. Because the delegate is created once in the private constructor, all callers share
 * one controller and whatever state it keeps.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.channel;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.ChannelController;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;

public class ChannelWrapper implements ChannelController {
    private ChannelController delegate;
    public static ChannelWrapper getInstance() {
        return Holder.INSTANCE;
    }

    private ChannelWrapper() {
        initDelegate();
    }

    /**
     * Runs once, from the constructor; nothing else assigns delegate.
     */
    private void initDelegate() {
        this.delegate = LiveKitFactory.createChannelController(LiveKitFactory.Type.RAW_SDK);
    }

    @Override
    public void rejoinChannel(JoinChannelInfo joinChannelInfo) {
        delegate.rejoinChannel(joinChannelInfo);
    }

    @Override
    public void joinChannel(JoinChannelInfo joinChannelInfo) {
        delegate.joinChannel(joinChannelInfo);
    }

    @Override
    public void leaveChannel() {
        delegate.leaveChannel();
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return delegate.getChannelInfo();
    }


    @Override
    public ChannelState getChannelState() {
        return delegate.getChannelState();
    }

    @Override
    public boolean isJoined() {
        return delegate.isJoined();
    }

    /**
     * Holder is loaded on the first getInstance call, giving lazy, thread-safe, one-time
     * construction of the shared controller wrapper.
     */
    private static final class Holder {
        private static final ChannelWrapper INSTANCE = new ChannelWrapper();
    }

}
