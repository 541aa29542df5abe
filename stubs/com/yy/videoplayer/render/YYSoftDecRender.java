// Stand-in for the video player's frame buffer (com.yy.videoplayer.render.YYSoftDecRender): the
// buffer a GL view registers with the channel session so decoded frames reach it.
package com.yy.videoplayer.render;

import com.yy.videoplayer.videoview.YSpVideoView;

public class YYSoftDecRender {

    private final YSpVideoView view;

    public YYSoftDecRender(YSpVideoView view) {
        this.view = view;
    }

    public YSpVideoView getView() {
        return view;
    }
}
