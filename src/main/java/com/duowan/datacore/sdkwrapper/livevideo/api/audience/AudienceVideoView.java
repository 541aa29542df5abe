/*
 * A FrameLayout that shows an audience video stream by passing every VideoView call to a delegate
 * built by LiveKitFactory with the RAW_SDK type, with this layout handed to the factory. Each of
 * the three constructors runs init once, so the delegate exists before any playback call. The
 * class keeps no playback state of its own. pause and resume also write a YLog line before
 * forwarding.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.datacore.sdkwrapper.livevideo.ui.view.VideoView;
import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoScaleMode;

import tv.yy.com.ylog.YLog;

/**
 * 观众视频View，采用原始SDK方案
 */

public class AudienceVideoView extends FrameLayout implements VideoView {
    private static final String TAG = "AudienceVideoView";
    private VideoView delegate;
    public AudienceVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AudienceVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudienceVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The delegate is assigned only here, so every method below relies on init having run,
        // which each constructor ensures; the factory receives this layout together with the
        // RAW_SDK type.
        delegate = LiveKitFactory.createAudienceView(this, LiveKitFactory.Type.RAW_SDK);

        // Focus is disabled for this view and blocked for all its children, so neither the
        // container nor anything placed inside it can take keyboard or D-pad focus.
        setFocusable(false);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void bindSource(VideoId videoId) {
        delegate.bindSource(videoId);
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public void pause() {
        YLog.kw(TAG,"pauseVideo");
        delegate.pause();
    }

    @Override
    public void resume() {
        YLog.kw(TAG, "resumeVideo");
        delegate.resume();
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void setScaleMode(VideoScaleMode videoScaleMode) {
        delegate.setScaleMode(videoScaleMode);
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return delegate.getVideoScreenshot();
    }
}
