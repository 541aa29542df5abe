/*
 * Hands out the live video components, mapping a Type to the concrete class behind each interface.
 * Only createChannelController branches on it: RAW_SDK gives the channel manager and any other
 * value gives null, so callers must check that result. The remaining methods take a Type but
 * return the same target whatever it is, so both enum values currently lead to the raw
 * implementations.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common;

import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.ui.view.VideoView;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audio.AudioController;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audio.raw.RawAudioManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.AudienceVideoViewImpl;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.listener.AudienceVideoObserver;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.playstatus.VideoStatusDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.event.ListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.event.impl.ListenerRegistryImpl;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.signal.SignalListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.signal.impl.SignalListenerRegistryImpl;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.ChannelController;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.LiveChannelManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener.ChannelListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener.impl.ChannelListenerManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener.impl2.ChannelStateDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener2.ChannelListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.mic.MicManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.mic.raw.RawMicManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.VideoLayoutHandler;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.VideoLayoutManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser.manager.VideoLayoutParserManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.decode.DecodeTypeManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.decode.impl.VideoDecodeTypeManagerRaw;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.ResolutionListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.VideoResolutionSwitcher;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.impl.ResolutionDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.impl.VideoResolutionManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videostatus.VideoStatusListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videostatus.raw.VideoStatusManager;

/**
 * Every method except createAudienceView returns a shared singleton, so repeated calls give the
 * same object. The Type argument is read only by createChannelController.
 */
public class LiveKitFactory {

    /**
     * RAW_SDK selects the raw implementations; FLOW_MANAGEMENT has no case of its own and only
     * changes the outcome of createChannelController.
     */
    public enum Type {
        RAW_SDK, FLOW_MANAGEMENT
    }

    public static ChannelController createChannelController(final Type type) {
        ChannelController instance;
        // Switching on a null Type throws NullPointerException, unlike the other methods, which
        // never read the argument.
        switch (type) {
            case RAW_SDK:
                //Raw sdk use this
                instance = LiveChannelManager.getInstance();
                break;
            // Reached for FLOW_MANAGEMENT, e.g. createChannelController(Type.FLOW_MANAGEMENT)
            // returns null.
            default:
                instance = null;
        }

        return instance;
    }

    /**
     * Like the methods below, the type argument is ignored here, so passing null is harmless.
     */
    public static VideoLayoutHandler createVideoLayoutHandler(final Type type) {
        return VideoLayoutManager.getInstance();
    }

    /**
     * Served by VideoStatusDispatcher, a different class from the VideoStatusManager returned by
     * createVideoStatusListenerRegistry.
     */
    public static AudienceVideoObserver createAudienceVideoObserver(final Type type) {
        return VideoStatusDispatcher.getInstance();
    }

    /**
     * The parser manager's interface shares its simple name with the imported layout
     * VideoLayoutManager, so the return type has to be fully qualified.
     */
    public static com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser.VideoLayoutManager createVideoLayoutManager(final Type type) {
        return VideoLayoutParserManager.getInstance();
    }

    public static ChannelListenerRegistry createChannelListenerRegistry(final Type type) {
        return ChannelStateDispatcher.getInstance();
    }

    public static VideoResolutionSwitcher createResolutionSwitcher(final Type type) {
        return VideoResolutionManager.getInstance();
    }

    public static ResolutionListenerRegistry createResolutionListenerRegistry(final Type type) {
        return ResolutionDispatcher.getInstance();
    }

    public static AudioController createAudioController(final Type type) {
        return RawAudioManager.getInstance();
    }

    public static MicManager createMicManager(final Type type) {
        return RawMicManager.getInstance();
    }

    public static DecodeTypeManager createDecodeTypeManager(final Type type) {
        return VideoDecodeTypeManagerRaw.getInstance();
    }

    public static ChannelListener createChannelListener(final Type type) {
        return ChannelListenerManager.getInstance();
    }

    /**
     * Returns the registry whose notifyMediaEvent and notifySignalEvent feed onMultiKick and
     * onMultiKickNotify; the interface type exposes only add and remove.
     */
    public static SignalListenerRegistry createSignalListenerRegistry(final Type type) {
        return SignalListenerRegistryImpl.getInstance();
    }

    /**
     * Same pattern for kick-off events: callers get add and remove, while notifyStateChanged stays
     * reachable only through ListenerRegistryImpl itself.
     */
    public static ListenerRegistry createListenerRegistry(final Type type) {
        return ListenerRegistryImpl.getInstance();
    }

    public static VideoStatusListenerRegistry createVideoStatusListenerRegistry(final Type type) {
        return VideoStatusManager.getInstance();
    }

    /**
     * Unlike the other methods this builds a new view on every call, given the parent ViewGroup;
     * the type is not read.
     */
    public static VideoView createAudienceView(ViewGroup parent, final Type type) {
        return new AudienceVideoViewImpl(parent);
    }
}
