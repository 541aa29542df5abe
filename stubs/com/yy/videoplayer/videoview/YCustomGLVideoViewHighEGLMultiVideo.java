// Stand-in for the video player's custom EGL multi-video view (API 18+) (com.yy.videoplayer.videoview.YCustomGLVideoViewHighEGLMultiVideo):
// the plain placeholder view of YVideoViewExt over the whole grid.
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.util.AttributeSet;

public class YCustomGLVideoViewHighEGLMultiVideo extends YVideoViewExt {

    public YCustomGLVideoViewHighEGLMultiVideo(Context context, int rowCnt, int colCnt, AttributeSet attrs) {
        super(context, ViewType.CustomGLView);
    }

    public YCustomGLVideoViewHighEGLMultiVideo(Context context, YMultiVideoViewParams params) {
        super(context, ViewType.CustomGLView);
    }
}
