/*
 * Singleton MicManager that forwards openMic and closeMic to a manager created once by
 * LiveKitFactory with Type.RAW_SDK when the holder class is first loaded.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.mic2;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.mic.MicManager;

public class LiveKitWrapper implements MicManager {

    private MicManager delegate;

    private LiveKitWrapper() {
        delegate = LiveKitFactory.createMicManager(LiveKitFactory.Type.RAW_SDK);
    }

    @Override
    public void openMic() {
        delegate.openMic();
    }

    @Override
    public void closeMic() {
        delegate.closeMic();
    }

    /**
     * Declared to return the MicManager interface, so callers see only openMic and closeMic.
     */
    public static MicManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final LiveKitWrapper INSTANCE = new LiveKitWrapper();
    }
}
