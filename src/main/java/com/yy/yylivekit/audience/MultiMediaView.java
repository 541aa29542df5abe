/*
 * Renders several streams inside one shared video view, which sits in a full-size YVideoViewLayout
 * child. link records each stream id under its slot index in streamIds, creates the view when
 * needed, binds it to the media engine and links the stream to that slot. unlink releases a slot
 * only if it still maps to the same id. enterMultiVideoViewMode and leaveMultiVideoViewMode switch
 * process-wide layout and SDK flags under the instance lock, and keep the draw positions that
 * getMuliVideoScreenShot uses to build one bitmap from per-slot screenshots.
 */
package com.yy.yylivekit.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.yy.MediaEngine;
import com.yy.MediaEngineProvider;
import com.yy.mediaframework.YYVideoSDK;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.videoview.IVideoInfoCallback;
import com.yy.videoplayer.videoview.VideoPosition;
import com.yy.videoplayer.videoview.YMultiVideoViewParams;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.yylivekit.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * MultiMediaView is to render homologous video stream.
 */
class MultiMediaView extends RelativeLayout {

    /**
     * Videoview layout,manager all videoview.
     */
    protected YVideoViewLayout videoLayout;

    /**
     * Maps slot index to linked stream id. Each index holds at most one id, but the same id may
     * appear under several indexes.
     */
    protected HashMap<Integer, Long> streamIds;

    /**
     * The reference of current video view
     */
    protected YSpVideoView videoView;
    /**
     * Shared media SDK instance.
     */
    protected final MediaEngine mediaSDK;

    /**
     * Scale mode applied to each slot when it is linked; the constructor sets it to ClipToBounds.
     */
    protected VideoConstant.ScaleMode videoScale;

    /**
     * Multi videoview position
     */
    private VideoPosition[] videoPositions;

    /**
     * Set by link and enterMultiVideoViewMode and cleared only by leaveMultiVideoViewMode;
     * getMuliVideoScreenShot returns null while it is false.
     */
    private boolean isMultipleVideoView;

    /**
     * Whether the YY video lib was in use before entering multi video view mode
     */
    private boolean isUseYYVideoLib = false;
    /**
     * When true, the next link replaces the layout's view with a new one and resets this flag to
     * false, so only that one link recreates the view.
     */
    private boolean forceCreate = true;

    public void setForceCreate(boolean forceCreate) {
        this.forceCreate = forceCreate;
    }

    public MultiMediaView(Context context) {
        super(context);
        mediaSDK = MediaEngineProvider.getInstance().getMediaEngine();
        this.videoScale = VideoConstant.ScaleMode.ClipToBounds;
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoLayout = new YVideoViewLayout(context);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(videoLayout, p);
        streamIds = new HashMap<>();
    }

    /**
     * 当前定阅的流是否包括这个
     *
     * @param streamId
     */
    public boolean isExists(long streamId) {
        // Linear scan over the values, so the cost grows with the number of linked slots.
        return streamIds.values().contains(streamId);
    }

    /**
     * get streamIdx by streamId
     *
     * @param streamId
     * @return the index, or -1 if not found
     */
    public int getStreamIdx(long streamId) {
        // Returns the first matching key in HashMap iteration order, which is unspecified when one
        // id is held under several indexes.
        for (Map.Entry<Integer, Long> entry : streamIds.entrySet()) {
            if (entry.getValue() == streamId) {
                return entry.getKey();
            }
        }
        return -1;
    }

    public boolean isMultipleVideoView() {
        return isMultipleVideoView;
    }

    public void setVideoInfoCallback(IVideoInfoCallback callback) {
        if (videoView != null) {
            videoView.setVideoInfoCallback(callback);
        }
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        // Logs an error instead of throwing when no view exists yet or the view is not a
        // SurfaceView.
        if (videoView != null && videoView instanceof SurfaceView) {
            ((SurfaceView) videoView).setZOrderMediaOverlay(isMediaOverlay);
        } else {
            AppLogger.error(this, "MultiMediaView | setZOrderMediaOverlay:" + videoView);
        }
    }

    public void link(long streamId, int streamIdx) {
        AppLogger.info(this, "MediaView | linkEtx streamId:" + streamId + ", idx=" + streamIdx);
        // Zero ids and negative indexes are ignored, leaving both the map and the view untouched.
        if ((0 == streamId) || (streamIdx < 0)) {
            return;
        }

        // Replaces any id already held for this index.
        streamIds.put(streamIdx, streamId);

        // The first link, or the first link after setForceCreate(true), creates the view; later
        // links reuse it.
        if (videoView == null || forceCreate) {
            videoView = videoLayout.clearAndCreateNewView();
            forceCreate = false;
        }

        videoView.setScaleModeEx(streamIdx, videoScale);
        // The engine is bound before linkToStreamExt on every link, so a newly created view is
        // bound before any stream is attached to it.
        mediaSDK.bindView(videoView);
        videoView.linkToStreamExt(0, streamId, streamIdx);
        // Linking any stream turns this flag on, even if enterMultiVideoViewMode was never called.
        isMultipleVideoView = true;
    }

    public void unlink(int streamIdx) {
        AppLogger.info(this, "MediaView | unLinkEtx idx=" + streamIdx);
        // Looks up the id so the two-argument overload can verify it; an index with no entry is
        // logged and ignored.
        Long streamId = streamIds.get(streamIdx);
        if (streamId == null) {
            AppLogger.error(this, "MediaView | unLinkEtx idx=" + streamIdx + ", curStreamIds:" + streamIds);
            return;
        }
        unlink(streamId, streamIdx);
    }

    public void unlink(long streamId, int streamIdx) {
        AppLogger.info(this, "MediaView | being unLinkEtx streamId:" + streamId + ", idx=" + streamIdx);
        if ((0 == streamId) || (streamIdx < 0)) {
            return;
        }

        if (videoView == null) {
            AppLogger.error(this, "MediaView | unLinkEtx videoView is null");
            return;
        }

        // 只有当前自己分配的 视频窗口，才可以取消视频显示，
        Long tryStreamId = streamIds.get(streamIdx);
         // Both early returns leave the map unchanged. For example, with {2=100}, unlink(200, 2)
         // returns here and slot 2 keeps stream 100.
         if (tryStreamId == null) {
            return;
        } else if (streamId != tryStreamId) {
            return;
        }
        // The entry is removed before the view call, so the map no longer lists this slot once the
        // view call starts.
        streamIds.remove(streamIdx);

        AppLogger.info(this, "MediaView | unLinkFromStreamExt streamId:" + streamId + ", idx=" + streamIdx);
        videoView.unLinkFromStreamExt(0, streamId, streamIdx);
    }

    public void enterMultiVideoViewMode(YMultiVideoViewParams multiVideoParam) {
        if (multiVideoParam != null) {
            // Locking on this pairs with leaveMultiVideoViewMode, so the saved flag and the global
            // switches change together.
            synchronized (this) {
                // Saves the previous global setting before forcing it on, so
                // leaveMultiVideoViewMode can restore it.
                isUseYYVideoLib = YVideoViewLayout.isUseYYVideoLib();
                YVideoViewLayout.setUseYYVideoLib(true);

                YYVideoSDK.getInstance().setMultiVideoLianmaiMode(true);
                YVideoViewLayout.setUseMultiVideoView(true, multiVideoParam);

                // Keeps the parameter's draw positions; screenshot slot i is later drawn at
                // mDrawPosition[i].
                videoPositions = multiVideoParam.mDrawPosition;
                isMultipleVideoView = true;
            }
        }
    }

    /**
     * Has no argument check and always resets the global flags, restoring the setting saved by the
     * last enter (false if enter never ran).
     */
    public void leaveMultiVideoViewMode() {
        synchronized (this) {
            YVideoViewLayout.setUseYYVideoLib(isUseYYVideoLib);
            YVideoViewLayout.setUseMultiVideoView(false, null);
            YYVideoSDK.getInstance().setMultiVideoLianmaiMode(false);
            videoPositions = null;
            isMultipleVideoView = false;
        }
    }

    /**
     * use for mulitvideoviews to generate thumbnail
     *
     * @return the composed screenshot, or null if unavailable
     */
    public Bitmap getMuliVideoScreenShot() {
        if (videoView != null) {

            if (isMultipleVideoView) {
                // The target bitmap takes this view's current size; Bitmap.createBitmap throws if
                // the width or height is zero.
                Bitmap destBit = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(destBit);
                if (videoPositions != null && videoPositions.length > 0) {
                    for (int i = 0; i < videoPositions.length; i++) {
                        // Slot i of the view is paired with position i; a slot whose screenshot is
                        // null leaves its area of the new ARGB bitmap transparent.
                        Bitmap bp = videoView.getVideoScreenshotExt(i);
                        VideoPosition videoPosition = videoPositions[i];
                        if (bp != null) {
                            Rect dstRect = new Rect();
                            // For example, mX=0, mY=360, mWidth=640, mHeight=360 gives a rect with
                            // left 0, top 360, right 640, bottom 720; the null source rect scales
                            // the whole screenshot into it.
                            dstRect.left = videoPosition.mX;
                            dstRect.right = dstRect.left + videoPosition.mWidth;
                            dstRect.top = videoPosition.mY;
                            dstRect.bottom = dstRect.top + videoPosition.mHeight;
                            canvas.drawBitmap(bp, null, dstRect, null);
                        }
                    }
                    // Returned even if no slot produced a screenshot. The method returns null only
                    // when there is no view, the view is not in multi mode, or there are no
                    // positions.
                    return destBit;
                }
            }

        }

        return null;
    }

}
