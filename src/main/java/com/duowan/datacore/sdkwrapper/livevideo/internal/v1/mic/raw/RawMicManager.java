/*
 * Single shared microphone manager that logs each call and forwards it to the media video object
 * obtained from MediaManager. Callers get it through getInstance, typed as the interface, and the
 * holder class builds it lazily on first request.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.mic.raw;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.mic.MicManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaManager;

import tv.yy.com.ylog.YLog;

public class RawMicManager implements MicManager {

    private static final String TAG = "MicManagerRaw";

    private RawMicManager() {
    }

    @Override
    public void openMic() {
        YLog.kw(TAG, "openMic() called");
        MediaManager.getInstance().getMediaVideo().openMic();
    }

    @Override
    public void closeMic() {
        YLog.kw(TAG, "closeMic() called");
        MediaManager.getInstance().getMediaVideo().closeMic();
    }

    public static MicManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final RawMicManager INSTANCE = new RawMicManager();
    }
}
