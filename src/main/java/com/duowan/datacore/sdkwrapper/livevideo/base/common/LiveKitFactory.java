/*
 * Picks, for each live video component, one of two implementation families according to the flow
 * type that currentFlowType reports, and returns it through the component's shared interface.
 * Every factory method except createVideoResolution switches on that same value, so changing
 * currentFlowType moves all components to the other family together. Most cases delegate to a
 * static create on the chosen class, while createAudienceView builds the view itself around the
 * caller's container. The class keeps no fields, so it imposes no order on its calls.
 */
package com.duowan.datacore.sdkwrapper.livevideo.base.common;

import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.base.a.AudienceVideoView;
import com.duowan.datacore.sdkwrapper.livevideo.base.a.a.ChannelController;
import com.duowan.datacore.sdkwrapper.livevideo.base.a.a.ChannelControllerFactory;
import com.duowan.datacore.sdkwrapper.livevideo.base.b.StreamManager;
import com.duowan.datacore.sdkwrapper.livevideo.base.c.VideoEngine;
import com.duowan.datacore.sdkwrapper.livevideo.base.c.a.AudioEngine;
import com.duowan.datacore.sdkwrapper.livevideo.base.c.a.VideoRenderer;
import com.duowan.datacore.sdkwrapper.livevideo.base.c.a.AudioRenderer;
import com.duowan.datacore.sdkwrapper.livevideo.base.c.a.MediaPlayer;
import com.duowan.datacore.sdkwrapper.livevideo.base.f.a.VideoSurface;
import com.duowan.datacore.sdkwrapper.livevideo.base.h.ScreenShare;
import com.duowan.datacore.sdkwrapper.livevideo.base.j.a.MediaPublisher;
import com.duowan.datacore.sdkwrapper.livevideo.base.j.b.StreamSubscriber;
import com.duowan.datacore.sdkwrapper.livevideo.base.j.b.StreamSubscriberImpl;
import com.duowan.datacore.sdkwrapper.livevideo.base.j.c.RemoteVideoRenderer;
import com.duowan.datacore.sdkwrapper.livevideo.base.j.d.LocalVideoRenderer;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.a.a.AudienceStreamManagerV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.AudienceVideoViewImpl;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.b.a.a.AudioEngineV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.b.b.a.MediaPlayerV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.b.c.a.VideoEngineV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.b.d.a.AudioRendererV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.b.e.a.VideoRendererV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.f.a.ScreenShareV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.g.a.a.MediaPublisherV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.a.MediaSourceV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.a.a.MediaSourceImplV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.c.RendererV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.c.a.RendererImplV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.VideoResolutionV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.a.VideoResolutionImplV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.a.VideoResolutionFactoryV1;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.a.StreamManagerV2;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.audience.AudienceVideoViewFlow;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.b.VideoEngineV2;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.b.a.AudioEngineV2;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.b.a.AudioRendererV2;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.b.a.VideoRendererV2;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.b.a.MediaPlayerV2;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.g.a.LocalVideoRendererV2;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.g.b.MediaPublisherV2;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.g.b.RemoteVideoRendererV2;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.media.a.MediaSourceV2;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.media.b.RendererV2;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v2.media.c.VideoQualityManager;

/**
 * Chooses the implementation of each live video component for the current flow type.
 */
public class LiveKitFactory {

    /**
     * The two flow types: where the branches differ, RAW_SDK selects classes from the internal v1
     * packages and FLOW_MANAGEMENT selects classes from the internal v2 packages.
     */
    public enum Type {RAW_SDK, FLOW_MANAGEMENT}

    /**
     * Returns the constant FLOW_MANAGEMENT, so no RAW_SDK branch below is taken. The default
     * branches are reached only if Type gains a value that no case handles.
     */
    private static Type currentFlowType() {
        return Type.FLOW_MANAGEMENT;
    }

    /**
     * Constructs a new view bound to the given container on each call. The other methods leave
     * instance creation to the chosen class's create.
     */
    public static AudienceVideoView createAudienceView(ViewGroup container) {
        switch (currentFlowType()) {
            case RAW_SDK:
                return new AudienceVideoViewImpl(container);
            case FLOW_MANAGEMENT:
                return new AudienceVideoViewFlow(container);
            default:
                // Every switch in this class ends with this message-less IllegalArgumentException.
                // Adding a Type value without a matching case therefore fails when the method is
                // called, not at compile time.
                throw new IllegalArgumentException();
        }
    }

    public static VideoEngine createVideoEngine() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return VideoEngineV1.create();
            case FLOW_MANAGEMENT:
                return VideoEngineV2.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Both flow types resolve to StreamSubscriberImpl, so the flow choice has no effect on
     * subscription. The switch still keeps the default guard.
     */
    public static StreamSubscriber createStreamSubscriber() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return StreamSubscriberImpl.create();
            case FLOW_MANAGEMENT:
                return StreamSubscriberImpl.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Same shape as createStreamSubscriber: ChannelControllerFactory serves both flow types.
     */
    public static ChannelController createChannelController() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return ChannelControllerFactory.create();
            case FLOW_MANAGEMENT:
                return ChannelControllerFactory.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    public static MediaPublisher createMediaPublisher() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return MediaPublisherV1.create();
            case FLOW_MANAGEMENT:
                return MediaPublisherV2.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    public static MediaPlayer createMediaPlayer() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return MediaPlayerV1.create();
            case FLOW_MANAGEMENT:
                return MediaPlayerV2.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Under FLOW_MANAGEMENT the VideoSurface is supplied by VideoQualityManager, and under RAW_SDK
     * by VideoResolutionImplV1. Callers should rely only on the VideoSurface interface.
     */
    public static VideoSurface createVideoSurface() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return VideoResolutionImplV1.create();
            case FLOW_MANAGEMENT:
                return VideoQualityManager.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    public static StreamManager createStreamManager() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return AudienceStreamManagerV1.create();
            case FLOW_MANAGEMENT:
                return StreamManagerV2.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * ScreenShareV1 serves both flow types, so this component does not change with the flow.
     */
    public static ScreenShare createScreenShare() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return ScreenShareV1.create();
            case FLOW_MANAGEMENT:
                return ScreenShareV1.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * The declared return type is RendererV1, so the result of RendererV2.create must be usable as
     * a RendererV1. Callers see only that interface, even under FLOW_MANAGEMENT.
     */
    public static RendererV1 createRenderer() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return RendererImplV1.create();
            case FLOW_MANAGEMENT:
                return RendererV2.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    public static AudioEngine createAudioEngine() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return AudioEngineV1.create();
            case FLOW_MANAGEMENT:
                return AudioEngineV2.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    public static AudioRenderer createAudioRenderer() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return VideoRendererV1.create();
            case FLOW_MANAGEMENT:
                return VideoRendererV2.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    public static VideoRenderer createVideoRenderer() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return AudioRendererV1.create();
            case FLOW_MANAGEMENT:
                return AudioRendererV2.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Follows the same pattern as createRenderer: MediaSourceV1 is the declared type for both
     * flows, and MediaSourceV2.create must return something assignable to it.
     */
    public static MediaSourceV1 createMediaSource() {
        switch (currentFlowType()) {
            case RAW_SDK:
                return MediaSourceImplV1.create();
            case FLOW_MANAGEMENT:
                return MediaSourceV2.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Only FLOW_MANAGEMENT supplies an instance. RAW_SDK throws IllegalArgumentException just as
     * the default branch does, so this must not be called once the flow is RAW_SDK.
     */
    public static RemoteVideoRenderer createRemoteVideoRenderer() {
        switch (currentFlowType()) {
            case RAW_SDK:
                throw new IllegalArgumentException();
            case FLOW_MANAGEMENT:
                return LocalVideoRendererV2.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * As in createRemoteVideoRenderer, RAW_SDK has no implementation here and throws
     * IllegalArgumentException. Only FLOW_MANAGEMENT returns an object.
     */
    public static LocalVideoRenderer createLocalVideoRenderer() {
        switch (currentFlowType()) {
            case RAW_SDK:
                throw new IllegalArgumentException();
            case FLOW_MANAGEMENT:
                return RemoteVideoRendererV2.create();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Ignores the flow type and always delegates to VideoResolutionFactoryV1, so its result does
     * not change when currentFlowType does.
     */
    public static VideoResolutionV1 createVideoResolution() {
        return VideoResolutionFactoryV1.create();
    }
}
