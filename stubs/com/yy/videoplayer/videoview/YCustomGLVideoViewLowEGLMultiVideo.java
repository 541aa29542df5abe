// Stand-in for the video player's custom EGL multi-video view (API 16-17) (com.yy.videoplayer.videoview.YCustomGLVideoViewLowEGLMultiVideo):
// the plain placeholder view of YVideoViewExt over the whole grid.
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.util.AttributeSet;

public class YCustomGLVideoViewLowEGLMultiVideo extends YVideoViewExt {

    public YCustomGLVideoViewLowEGLMultiVideo(Context context, int rowCnt, int colCnt, AttributeSet attrs) {
        super(context, ViewType.CustomGLView);
    }

    public YCustomGLVideoViewLowEGLMultiVideo(Context context, YMultiVideoViewParams params) {
        super(context, ViewType.CustomGLView);
    }
}
