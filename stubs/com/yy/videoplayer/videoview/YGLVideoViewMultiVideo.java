// Stand-in for the video player's OpenGL ES multi-video view (com.yy.videoplayer.videoview.YGLVideoViewMultiVideo):
// the plain placeholder view of YVideoViewExt over the whole grid.
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.util.AttributeSet;

public class YGLVideoViewMultiVideo extends YVideoViewExt {

    public YGLVideoViewMultiVideo(Context context, int rowCnt, int colCnt, AttributeSet attrs) {
        super(context, ViewType.GLView);
    }

    public YGLVideoViewMultiVideo(Context context, YMultiVideoViewParams params) {
        super(context, ViewType.GLView);
    }
}
