// Stand-in for the video player's custom EGL texture view (API 18+) (com.yy.videoplayer.videoview.YCustomGLTextrueViewHighEGL): the plain
// placeholder view of YVideoViewExt.
package com.yy.videoplayer.videoview;

import android.content.Context;

public class YCustomGLTextrueViewHighEGL extends YVideoViewExt {

    public YCustomGLTextrueViewHighEGL(Context context) {
        super(context, ViewType.CustomGLView);
    }
}
