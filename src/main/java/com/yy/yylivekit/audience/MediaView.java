/*
 * Hosts one video view at a time inside a full-size YVideoViewLayout and binds it to a single
 * stream of the shared MediaEngine. link creates a fresh view in the layout, applies the stored
 * scale mode, registers the view with the engine and attaches it to the stream. unlink detaches
 * and deregisters it and resets streamId to 0, while release frees the view object itself.
 * videoScale and streamId outlive individual views, so a scale chosen before link is applied when
 * the view is created. Most methods that touch videoView skip the call or return null while no
 * view exists.
 */
package com.yy.yylivekit.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.yy.MediaEngine;
import com.yy.MediaEngineProvider;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.videoview.IVideoInfoCallback;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.model.VideoScale;

/**
 * inner view for audience view.
 */
class MediaView extends RelativeLayout {
    protected final MediaEngine mediaSDK;
    /**
     * Id of the currently linked stream; 0 means nothing is linked, and unlink returns early in
     * that case.
     */
    protected long streamId;
    /**
     * Scale mode kept across views: it starts as ClipToBounds and is pushed into every view that
     * link creates.
     */
    protected VideoConstant.ScaleMode videoScale;
    protected final YVideoViewLayout videoLayout;
    protected YSpVideoView videoView;

    public MediaView(Context context) {
        super(context);
        mediaSDK = MediaEngineProvider.getInstance().getEngine();
        videoScale = VideoConstant.ScaleMode.ClipToBounds;
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout = new YVideoViewLayout(context);
        this.addView(videoLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Maps the public VideoScale onto the player's scale mode, and a value not listed keeps the
     * previous mode. The mode reaches the screen at once only if a view exists; otherwise it waits
     * for the next link.
     */
    public void setScale(VideoScale scale) {
        switch (scale) {
            case FillParent:
                videoScale = VideoConstant.ScaleMode.FillParent;
                break;
            case AspectFit:
                videoScale = VideoConstant.ScaleMode.AspectFit;
                break;
            case ClipToBounds:
                videoScale = VideoConstant.ScaleMode.ClipToBounds;
                break;
        }

        if (videoView != null) {
            videoView.setScaleMode(videoScale);
        }
    }

    public Bitmap getVideoScreenShot() {
        if (videoView == null) {
            return null;
        }
        return videoView.getVideoScreenshot();
    }

    public void setVrStream(boolean vr) {
        videoView.setVrStream(vr);
    }

    public YVideoViewLayout getVideoLayout() {
        return videoLayout;
    }

    /**
     * A zero id is ignored, leaving streamId and any current view unchanged. A seat of -1 creates
     * a view without a seat index, and any other value is passed to the layout. The scale is set
     * before the view is added to the engine and linked to the stream.
     */
    public void link(long videoStreamId, int sdkSeatId) {
        AppLogger.info("YLK", "MediaView | link streamId:" + videoStreamId);
        if (videoStreamId != 0) {
            this.streamId = videoStreamId;
            if (-1 == sdkSeatId) {
                videoView = videoLayout.clearAndCreateNewView();
            } else {
                videoView = videoLayout.clearAndCreateNewView(sdkSeatId);
            }
            videoView.setScaleMode(videoScale);
            mediaSDK.addVideoView(videoView);
            videoView.linkToStream(0, videoStreamId);
        }
    }

    /**
     * The stream is detached from the view before the view is removed from the engine. Resetting
     * streamId to 0 makes a repeated unlink return at the first check.
     */
    public void unlink() {
        if (0 == streamId) {
            AppLogger.warn("YLK", "MediaView | unlink streamId>" + streamId);
            return;
        }
        AppLogger.info("YLK", "MediaView | unlink streamId:" + streamId + ", view:" + videoView);
        if (null != videoView) {
            videoView.unLinkFromStream(0, streamId);
        }
        mediaSDK.removeVideoView(videoView);
        streamId = 0;
    }

    /**
     * Synchronized, and nulling the field makes later screenshots return null and lets setScale
     * and setVideoInfoCallback skip. It does not unlink or reset streamId.
     */
    public synchronized void release() {
        if (videoView != null) {
            AppLogger.info("YLK", "MediaView | videoView release view:" + videoView);
            videoView.release();
            videoView = null;
        }
    }

    public boolean isSame(long videoStreamId) {
        return streamId == videoStreamId;
    }

    public void setVideoInfoCallback(IVideoInfoCallback callback) {
        if (videoView != null) {
            videoView.setVideoInfoCallback(callback);
        }
    }

    /**
     * Z-order can only be set when the current view is a SurfaceView. In any other case, including
     * no view, the call is logged as an error and nothing changes.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (videoView != null && videoView instanceof SurfaceView) {
            ((SurfaceView)videoView).setZOrderMediaOverlay(isMediaOverlay);
        } else {
            AppLogger.error(this, "MediaView | setZOrderMediaOverlay:" + videoView);
        }
    }

    public void setZOrderOnTop(boolean isOnTop) {
        if (videoView != null && videoView instanceof SurfaceView) {
            ((SurfaceView)videoView).setZOrderOnTop(isOnTop);
        } else {
            AppLogger.error(this, "MediaView | setZOrderOnTop:" + videoView);
        }
    }
}
