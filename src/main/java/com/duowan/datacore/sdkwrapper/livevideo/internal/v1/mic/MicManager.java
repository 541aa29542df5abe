/*
 * Contract for opening and closing the microphone.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.mic;

public interface MicManager {
    void openMic();

    void closeMic();
}
