// Stand-in for the SVGA animation player library (com.opensource.svgaplayer, not served by any
// registry): the drawable of a movie. It draws a plain placeholder (a solid disc) the size of the
// movie's view box instead of the movie's frames. As in the library it starts cleared and draws
// nothing until its SVGAImageView starts the animation.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {

    private static final int PLACEHOLDER_COLOR = 0xCCFFFFFF;

    private final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean cleared = true;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        paint.setColor(PLACEHOLDER_COLOR);
    }

    void setCleared(boolean cleared) {
        if (this.cleared != cleared) {
            this.cleared = cleared;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared) {
            return;
        }
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.getVideoWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.getVideoHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
