/*
 * Keeps one process-wide set of resolution listeners and fans each resolution change out to them.
 * Null listeners and null resolutions are ignored. Because the store is a HashSet, a listener
 * registered twice is still called only once per change.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.impl;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolution;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolutionListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videoresolution.ResolutionListenerRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ResolutionDispatcher implements ResolutionListenerRegistry {

    private Set<VideoResolutionListener> listeners = new HashSet<>();

    private ResolutionDispatcher() {

    }

    public static ResolutionDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void addListener(VideoResolutionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(VideoResolutionListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void notifyResolutionChanged(VideoResolution resolution) {
        //遍历副本，避免回调中增删监听
        if (resolution != null && !listeners.isEmpty()) {
            // Changes made to the set during a callback do not disturb this loop, and they apply
            // from the next notification.
            for (VideoResolutionListener videoResolutionListener : new ArrayList<>(listeners)) {
                videoResolutionListener.onResolutionChanged(resolution);
            }
        }
    }

    /**
     * The holder class defers building the instance until getInstance first reads it, and JVM
     * class initialization makes that creation happen once.
     */
    private static final class SingletonHolder {
        private static final ResolutionDispatcher INSTANCE = new ResolutionDispatcher();
    }
}
