/*
 * A source hands video frames and raw audio buffers, with mixBits, sample rate and channel count,
 * to the callback given through setFrameCallback.
 */
package com.yy.yylivekit.model;

import com.norletix.video.VideoFrame;

public interface FrameSource {

    interface FrameCallback {
        void onVideoFrameArrived(VideoFrame videoFrame);

        void onAudioFrameArrived(byte[] audioData, int mixBits, int sampleRate, int channels);
    }

    void setFrameCallback(FrameCallback callback);
}
