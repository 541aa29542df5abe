/*
 * Singleton that adds and removes VideoEventListener callbacks by forwarding both calls to a
 * VideoStatusListenerRegistry. LiveKitFactory creates that registry with the RAW_SDK type when the
 * instance is first built.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.status;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videostatus.VideoStatusListenerRegistry;

public class VideoManager implements VideoStatusListenerRegistry {

    private VideoStatusListenerRegistry delegate;

    public static VideoManager getInstance() {
        return VideoManagerHolder.INSTANCE;
    }

    private VideoManager() {
        delegate = LiveKitFactory.createVideoStatusListenerRegistry(LiveKitFactory.Type.RAW_SDK);
    }

    @Override
    public void addVideoStatusListener(VideoEventListener listener) {
        delegate.addVideoStatusListener(listener);
    }

    @Override
    public void removeVideoStatusListener(VideoEventListener listener) {
        delegate.removeVideoStatusListener(listener);
    }

    /**
     * Holder idiom: the instance and its delegate are created on the first getInstance call.
     */
    private static final class VideoManagerHolder {
        private static final VideoManager INSTANCE = new VideoManager();
    }
}
