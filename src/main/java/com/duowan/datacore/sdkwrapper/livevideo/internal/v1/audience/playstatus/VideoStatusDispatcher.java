/*
 * Fans out video play events from VideoPlayStatusManager to registered VideoEventObserver
 * instances as opened, load finished and play stopped. notifyPlayStart is public, while the stream
 * start and stop notifications are package-private and reachable only from the play-status
 * package.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.playstatus;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventObserver;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.listener.AudienceVideoObserver;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoPlayInfo;
import com.duowan.mobile.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoStatusDispatcher implements AudienceVideoObserver {

    private List<VideoEventObserver> listeners = new ArrayList<>();

    private static final class InstanceHolder {
        private static final VideoStatusDispatcher INSTANCE = new VideoStatusDispatcher();
    }

    public static VideoStatusDispatcher getInstance(){
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void addListener(VideoEventObserver listener) {
        // Null is ignored but duplicates are not, so a listener added twice is called twice per
        // event and needs two removals.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(VideoEventObserver listener) {
        listeners.remove(listener);
    }

    public void notifyPlayStart(VideoPlayInfo playInfo) {
        if (!CollectionUtils.isEmpty(listeners)) {
            // Iterating a snapshot lets a listener add or remove listeners inside its callback
            // without a ConcurrentModificationException; such changes take effect from the next
            // event.
            List<VideoEventObserver> tmp = new ArrayList<>(listeners);
            for (VideoEventObserver listener : tmp) {
                listener.onVideoOpened(playInfo);
            }
        }
    }

    void notifyStreamStart(VideoPlayInfo playInfo) {
        if (!CollectionUtils.isEmpty(listeners)) {
            List<VideoEventObserver> tmp = new ArrayList<>(listeners);
            for (VideoEventObserver listener : tmp) {
                listener.onVideoLoadFinished(playInfo);
            }
        }
    }

    void notifyStreamStop(VideoPlayInfo playInfo) {
        if (!CollectionUtils.isEmpty(listeners)) {
            List<VideoEventObserver> tmp = new ArrayList<>(listeners);
            for (VideoEventObserver listener : tmp) {
                listener.onVideoPlayStopped(playInfo);
            }
        }
    }
}
