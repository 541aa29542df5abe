// Stand-in for the video player's OpenGL ES view (com.yy.videoplayer.videoview.YGLVideoViewExt): the plain
// placeholder view of YVideoViewExt.
package com.yy.videoplayer.videoview;

import android.content.Context;

public class YGLVideoViewExt extends YVideoViewExt {

    public YGLVideoViewExt(Context context) {
        super(context, ViewType.GLView);
    }
}
