// Stand-in for the media SDK's session callback (com.norletix.video.ChannelSessionCallbackImpl):
// turns session reports into the engine's messages, which MediaVideoImp sends to its handlers.
package com.norletix.video;

public class ChannelSessionCallbackImpl implements ChannelSessionCallback {

    private final MediaVideoImp engine;

    public ChannelSessionCallbackImpl(MediaVideoImp engine) {
        this.engine = engine;
    }

    @Override
    public void onStreamConfig(MediaCallback.MediaCallbackData data) {
        engine.sendMessage(128, data);
    }

    @Override
    public void onVideoStreamInfo(MediaCallback.VideoStreamInfoNotify info) {
        engine.sendMessage(102, info);
    }

    @Override
    public void onLiveBroadcast(MediaCallback.LiveBroadcastNotify notify) {
        engine.sendMessage(105, notify);
    }

    @Override
    public void onViewerLoss(MediaCallback.VideoViewerLossNotify loss) {
        engine.sendMessage(130, loss);
    }
}
