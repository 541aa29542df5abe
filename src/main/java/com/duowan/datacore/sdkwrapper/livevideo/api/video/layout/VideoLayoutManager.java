/*
 * Singleton VideoLayoutHandler that forwards listener registration and lookup to a handler created
 * once by LiveKitFactory with Type.RAW_SDK when the holder class first loads. It holds no listener
 * list of its own.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.layout;

import android.content.Context;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.VideoLayoutHandler;

import java.util.List;

public class VideoLayoutManager implements VideoLayoutHandler {

    private VideoLayoutHandler delegate;

    private VideoLayoutManager() {
        delegate = LiveKitFactory.createVideoLayoutHandler(LiveKitFactory.Type.RAW_SDK);
    }

    public static VideoLayoutManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void addVideoLayoutChangeListener(Context context, VideoLayoutListener videoLayoutListener, boolean b) {
        // The Context and boolean flag are handed over unchanged; the delegate decides what the
        // flag selects.
        delegate.addVideoLayoutChangeListener(context, videoLayoutListener, b);
    }

    @Override
    public void removeVideoLayoutChangeListener(Context context, VideoLayoutListener videoLayoutListener) {
        delegate.removeVideoLayoutChangeListener(context, videoLayoutListener);
    }

    @Override
    public List<VideoLayoutListener> getVideoLayoutChangeListeners() {
        // Returns whatever list the delegate returns, without copying.
        return delegate.getVideoLayoutChangeListeners();
    }

    private static final class InstanceHolder {
        private static final VideoLayoutManager INSTANCE = new VideoLayoutManager();
    }
}
