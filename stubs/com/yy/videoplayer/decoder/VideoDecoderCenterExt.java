// Stand-in for the video player's decoder hub (com.yy.videoplayer.decoder.VideoDecoderCenterExt):
// remembers the view the next decoded stream is drawn into.
package com.yy.videoplayer.decoder;

import com.yy.videoplayer.videoview.YSpVideoView;

public class VideoDecoderCenterExt {

    private static YSpVideoView presetView;

    public static synchronized void PreSetVideoView(YSpVideoView view, Object extra) {
        presetView = view;
    }

    public static synchronized void UnSetVideoView() {
        presetView = null;
    }

    public static synchronized YSpVideoView getPresetVideoView() {
        return presetView;
    }
}
