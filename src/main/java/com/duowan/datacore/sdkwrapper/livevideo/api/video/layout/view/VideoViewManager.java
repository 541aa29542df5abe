/*
 * Passes the parent ViewGroup for video views and AbstractVideoLayoutParser registrations straight
 * to the delegate, holding no state besides that reference; the delegate is created when the
 * holder class is first loaded by getInstance.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.view;

import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser.AbstractVideoLayoutParser;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser.VideoLayoutManager;

/**
 * Singleton that forwards to a VideoLayoutManager taken once from LiveKitFactory with
 * Type.RAW_SDK.
 */
public class VideoViewManager implements VideoLayoutManager {

    private VideoLayoutManager delegate;

    private VideoViewManager() {
        delegate = LiveKitFactory.createVideoLayoutManager(LiveKitFactory.Type.RAW_SDK);
    }

    public static VideoViewManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void setVideoParentView(ViewGroup viewGroup) {
        delegate.setVideoParentView(viewGroup);
    }

    @Override
    public VideoLayoutManager addParser(AbstractVideoLayoutParser abstractVideoLayoutParser) {
        delegate.addParser(abstractVideoLayoutParser);
        // The delegate's own return value is ignored; returning this keeps chained addParser calls
        // going through this wrapper rather than the delegate.
        return this;
    }

    private static final class InstanceHolder {
        private static final VideoViewManager INSTANCE = new VideoViewManager();
    }
}
