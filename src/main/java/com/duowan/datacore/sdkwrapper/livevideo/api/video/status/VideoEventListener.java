/*
 * Callbacks for video absence, video loss and hardware decode failure.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.status;

public interface VideoEventListener {
    void onNoVideo();

    void onVideoLoss(long downloadBytes, int downloadSpeed);

    void onHardwareDecodeError();

}
