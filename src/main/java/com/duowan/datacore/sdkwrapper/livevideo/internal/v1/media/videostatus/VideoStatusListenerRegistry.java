package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videostatus;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.status.VideoEventListener;

/**
 * VideoStatusManager implements this. It warns on null and ignores it, and it stores listeners in
 * a set, so adding the same listener twice keeps one entry.
 */
public interface VideoStatusListenerRegistry {

    /**
     * Adds a listener for video status events.
     * @param listener  - listener that listen video status
     */
    void addVideoStatusListener(VideoEventListener listener);

    /**
     * Removes a listener for video status events.
     * @param listener  - listener that listen video status
     */
    void removeVideoStatusListener(VideoEventListener listener);

}
