// Stand-in for the video player's views (com.yy.videoplayer.videoview.YVideoViewExt and the view
// classes extending it): a plain View that, while linked to a stream, shows a solid placeholder
// where the picture would be. There is no decoder; nothing else is drawn.
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.render.YYSoftDecRender;

public class YVideoViewExt extends View implements YSpVideoView {

    /** Colour of the placeholder picture. */
    public static final int PLACEHOLDER_COLOR = Color.rgb(0x2E, 0x3A, 0x48);

    private final ViewType viewType;
    private final YYSoftDecRender renderFrameBuffer = new YYSoftDecRender(this);
    /**
     * In this stub the scale mode is only kept for getScaleMode, because onDraw fills the whole
     * canvas with the placeholder whatever the mode.
     */
    private VideoConstant.ScaleMode scaleMode = VideoConstant.ScaleMode.AspectFit;
    private long userGroupId;
    private long streamId;
    private boolean linked;
    private boolean rendering = true;
    private int parentWidth;
    private int parentHeight;

    public YVideoViewExt(Context context) {
        this(context, ViewType.SFView);
    }

    protected YVideoViewExt(Context context, ViewType viewType) {
        super(context);
        this.viewType = viewType;
    }

    @Override
    public void linkToStream(long userGroupId, long streamId) {
        this.userGroupId = userGroupId;
        this.streamId = streamId;
        linked = true;
        rendering = true;
        invalidate();
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {
        if (this.userGroupId == userGroupId && this.streamId == streamId) {
            linked = false;
            invalidate();
        }
    }

    public boolean isLinked() {
        return linked;
    }

    public long getStreamId() {
        return linked ? streamId : 0;
    }

    @Override
    public ViewType getViewType() {
        return viewType;
    }

    @Override
    public void setScaleMode(VideoConstant.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public VideoConstant.ScaleMode getScaleMode() {
        return scaleMode;
    }

    /** The picture on screen: the placeholder while a stream is shown, otherwise null. */
    @Override
    public Bitmap getVideoScreenshot() {
        if (!showsPicture() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void release() {
        linked = false;
        rendering = false;
        invalidate();
    }

    @Override
    public void onParentSizeChanged(int width, int height) {
        // The parent size is stored here, but nothing in this stub reads it back.
        parentWidth = width;
        parentHeight = height;
    }

    @Override
    public YYSoftDecRender getRenderFrameBuffer() {
        return renderFrameBuffer;
    }

    @Override
    public void stopRender() {
        rendering = false;
        invalidate();
    }

    private boolean showsPicture() {
        return linked && rendering;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showsPicture()) {
            canvas.drawColor(PLACEHOLDER_COLOR);
        }
    }
}
