// Stand-in for the video player's multi-video view (com.yy.videoplayer.videoview.YVideoViewMultiVideo):
// the plain placeholder view of YVideoViewExt over the whole grid.
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.util.AttributeSet;

public class YVideoViewMultiVideo extends YVideoViewExt {

    public YVideoViewMultiVideo(Context context, int rowCnt, int colCnt, AttributeSet attrs) {
        super(context, ViewType.SFView);
    }

    public YVideoViewMultiVideo(Context context, YMultiVideoViewParams params) {
        super(context, ViewType.SFView);
    }
}
