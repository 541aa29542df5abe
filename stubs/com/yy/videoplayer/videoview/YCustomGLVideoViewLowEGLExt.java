// Stand-in for the video player's custom EGL view (API 16-17) (com.yy.videoplayer.videoview.YCustomGLVideoViewLowEGLExt): the plain
// placeholder view of YVideoViewExt.
package com.yy.videoplayer.videoview;

import android.content.Context;

public class YCustomGLVideoViewLowEGLExt extends YVideoViewExt {

    public YCustomGLVideoViewLowEGLExt(Context context) {
        super(context, ViewType.CustomGLView);
    }
}
