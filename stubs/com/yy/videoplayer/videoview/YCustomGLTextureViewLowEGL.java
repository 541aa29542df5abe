// Stand-in for the video player's custom EGL texture view (API 16-17) (com.yy.videoplayer.videoview.YCustomGLTextureViewLowEGL): the plain
// placeholder view of YVideoViewExt.
package com.yy.videoplayer.videoview;

import android.content.Context;

public class YCustomGLTextureViewLowEGL extends YVideoViewExt {

    public YCustomGLTextureViewLowEGL(Context context) {
        super(context, ViewType.CustomGLView);
    }
}
