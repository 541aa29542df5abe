// Stand-in for the video player's surface view used with hardware decoding (com.yy.videoplayer.videoview.YSurfaceVideoViewExt): the plain
// placeholder view of YVideoViewExt.
package com.yy.videoplayer.videoview;

import android.content.Context;

public class YSurfaceVideoViewExt extends YVideoViewExt {

    public YSurfaceVideoViewExt(Context context) {
        super(context, ViewType.SFHardView);
    }
}
