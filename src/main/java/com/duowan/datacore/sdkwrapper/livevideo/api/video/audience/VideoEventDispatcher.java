/*
 * Singleton AudienceVideoObserver that forwards listener registration to an observer created once
 * by LiveKitFactory with Type.RAW_SDK. It keeps no listener list itself, so what a
 * VideoEventObserver receives, and when, depends on that delegate.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.audience;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.listener.AudienceVideoObserver;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;

public class VideoEventDispatcher implements AudienceVideoObserver {

    private AudienceVideoObserver delegate;

    private VideoEventDispatcher() {
        delegate = LiveKitFactory.createAudienceVideoObserver(LiveKitFactory.Type.RAW_SDK);
    }

    public static VideoEventDispatcher getInstance() {
        return VideoEventDispatcher.InstanceHolder.INSTANCE;
    }

    @Override
    public void addListener(VideoEventObserver listener) {
        // Null and duplicate handling are left to the delegate.
        delegate.addListener(listener);
    }

    @Override
    public void removeListener(VideoEventObserver listener) {
        delegate.removeListener(listener);
    }

    private static final class InstanceHolder {
        private static final VideoEventDispatcher INSTANCE = new VideoEventDispatcher();
    }

}
