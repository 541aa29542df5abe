package com.duowan.datacore.sdkwrapper.livevideo.ui.view;

import android.graphics.Bitmap;

import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoScaleMode;

public interface VideoView {
    /**
     * Sets which stream this view shows. stop, pause, resume and release then act on that source.
     */
    void bindSource(VideoId videoId);

    void stop();

    void pause();

    void resume();

    void release();

    Bitmap getVideoScreenshot();
    
    void setScaleMode(VideoScaleMode scaleMode);
}
