// Stand-in for the video player's view interface (com.yy.videoplayer.videoview.YSpVideoView): every
// video view the player creates is an Android View implementing it.
package com.yy.videoplayer.videoview;

import android.graphics.Bitmap;

import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.render.YYSoftDecRender;

public interface YSpVideoView {

    enum ViewType {
        SFHardView, TXHardView, GLView, CustomGLView, SFView
    }

    void linkToStream(long userGroupId, long streamId);

    void unLinkFromStream(long userGroupId, long streamId);

    ViewType getViewType();

    void setScaleMode(VideoConstant.ScaleMode scaleMode);

    Bitmap getVideoScreenshot();

    void release();

    void onParentSizeChanged(int width, int height);

    YYSoftDecRender getRenderFrameBuffer();

    void stopRender();
}
