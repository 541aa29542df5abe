/*
 * Contract for registering and unregistering VideoEventObserver instances that receive audience
 * video events.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.listener;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventObserver;

public interface AudienceVideoObserver {

    void addListener(VideoEventObserver listener);

    void removeListener(VideoEventObserver listener);
}
