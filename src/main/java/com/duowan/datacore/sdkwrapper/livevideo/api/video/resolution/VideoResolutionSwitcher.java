/*
 * Singleton that lets callers add and remove VideoResolutionListener instances and announce
 * resolution changes. It forwards all three calls to a ResolutionListenerRegistry that
 * LiveKitFactory creates with the RAW_SDK type. It keeps no state besides that delegate.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.ResolutionListenerRegistry;

/**
 * 分辨率切换的接口
 */
public class VideoResolutionSwitcher implements ResolutionListenerRegistry {

    /**
     * Comes from createResolutionListenerRegistry. Listener registration and notifyResolutionChanged both go
     * to it.
     */
    private ResolutionListenerRegistry delegate;

    private VideoResolutionSwitcher() {
        delegate = LiveKitFactory.createResolutionListenerRegistry(LiveKitFactory.Type.RAW_SDK);
    }

    /**
     * Returns the single instance, which the holder class below creates on the first call.
     */
    public static VideoResolutionSwitcher getInstance() {
        return VideoResolutionSwitcherHolder.INSTANCE;
    }

    @Override
    public void addListener(VideoResolutionListener listener) {
        delegate.addListener(listener);
    }

    @Override
    public void removeListener(VideoResolutionListener listener) {
        delegate.removeListener(listener);
    }

    @Override
    public void notifyResolutionChanged(VideoResolution resolution) {
        // This goes to the limiter delegate, not to VideoResolutionManager.
        delegate.notifyResolutionChanged(resolution);
    }


    /**
     * Class initialization runs once, so the constructor and its factory call run only once.
     */
    private static final class VideoResolutionSwitcherHolder {
        private static final VideoResolutionSwitcher INSTANCE = new VideoResolutionSwitcher();
    }
}
