// Stand-in for the video player's custom EGL view (API 18+) (com.yy.videoplayer.videoview.YCustomGLVideoViewHighEGLExt): the plain
// placeholder view of YVideoViewExt.
package com.yy.videoplayer.videoview;

import android.content.Context;

public class YCustomGLVideoViewHighEGLExt extends YVideoViewExt {

    public YCustomGLVideoViewHighEGLExt(Context context) {
        super(context, ViewType.CustomGLView);
    }
}
