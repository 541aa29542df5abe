/*
 * Snapshots an activity's decor view into a bitmap one eighth of its size on the calling thread,
 * then box-blurs that bitmap on RxJava's computation scheduler. The result goes to one
 * BlurListener on the main thread. The listener must be set before attach, which reads it once, so
 * a later setListener does not redirect a blur already under way. Failures of every kind reach the
 * listener as null.
 */
package com.duowan.yytvmain.ui.exit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import tv.yy.com.ylog.YLog;

/**
 * Takes a picture of the activity's window and blurs it, for the background of the dialogs shown
 * above that window (exit dialog, login dialog).
 */
public class ExitHelper {
    private static final String TAG = "ExitHelper";

    /**
     * The window is drawn at 1/8 of its size, which already softens it; the box blur does the rest.
     */
    private static final int SCALE = 8;
    /**
     * Half-width of the blur window, so 4 gives a 9-pixel window per pass.
     */
    private static final int RADIUS = 4;

    public interface BlurListener {
        /**
         * Called on the main thread; null when the window could not be drawn.
         */
        void onBlurred(Bitmap blurredBitmap);
    }

    private BlurListener listener;

    public void setListener(BlurListener listener) {
        this.listener = listener;
    }

    /**
     * Draws the window now, on the calling (main) thread, and blurs the copy in the background.
     */
    public void attach(Activity activity) {
        // Captured once, so the callbacks below report to the listener set at this moment.
        final BlurListener target = listener;
        if (target == null || activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Integer division, so a 1920x1080 window gives a 240x135 bitmap. A view not yet laid out
        // gives 0 and ends in onBlurred(null) straight away, on the calling thread.
        int width = decor.getWidth() / SCALE;
        int height = decor.getHeight() / SCALE;
        if (width <= 0 || height <= 0) {
            target.onBlurred(null);
            return;
        }
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas makes the full-size decor view draw into the small bitmap.
        canvas.scale(1f / SCALE, 1f / SCALE);
        decor.draw(canvas);
        // The bitmap is handed to the background thread, and nothing on this thread touches it
        // afterwards.
        Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return blur(bitmap, RADIUS);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap blurred) {
                        target.onBlurred(blurred);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        YLog.error(TAG, "[attach] blur failed: " + throwable);
                        target.onBlurred(null);
                    }
                });
    }

    /**
     * Box blur, one horizontal and one vertical pass; each pixel becomes the mean of the
     * 2*radius+1 pixels around it (clamped at the edges). The bitmap is blurred in place.
     */
    static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The first pass runs along rows (neighbours 1 apart, rows w apart) from pixels into tmp.
        // The second runs along columns (neighbours w apart, columns 1 apart) from tmp back into
        // pixels.
        boxPass(pixels, tmp, w, h, radius, 1, w);
        boxPass(tmp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs along lines of length len; step is the index distance between neighbours on a line,
     * lineStep the distance between the starts of two lines.
     */
    private static void boxPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        // With radius 4, div is 9. A channel sum is at most 9*255 = 2295, so the int never
        // overflows and each mean fits in 8 bits.
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the window for position 0 from -radius to radius. Clamping repeats the edge
            // pixel, so with radius 4 the first pixel counts five times in the first mean.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, len) * step];
                // Alpha uses >>> so the top byte is read unsigned, and the other channels are
                // masked.
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step by adding the pixel entering at i+radius+1 and
                // removing the one leaving at i-radius. The sums then cover i+1 for the next
                // output without adding up all 9 pixels again.
                int add = in[start + clamp(i + radius + 1, len) * step];
                int sub = in[start + clamp(i - radius, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        // An index outside the line maps to the nearest edge index.
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
