// Stand-in for the media SDK's session callback (com.norletix.video.ChannelSessionCallback): how
// the channel session reports what it learns about the channel back to the engine.
package com.norletix.video;

public interface ChannelSessionCallback {

    /** The channel's stream config (engine message 128). */
    void onStreamConfig(MediaCallback.MediaCallbackData data);

    /** A stream arrived, started or stopped (engine message 102). */
    void onVideoStreamInfo(MediaCallback.VideoStreamInfoNotify info);

    /** The channel's live broadcast state (engine message 105). */
    void onLiveBroadcast(MediaCallback.LiveBroadcastNotify notify);

    /** The viewers lose the anchor's stream (engine message 130). */
    void onViewerLoss(MediaCallback.VideoViewerLossNotify loss);
}
