/*
 * Draws danmaku text with a single Canvas.drawText call. The icon queries always answer no icon
 * and zero width, so callers' layouts add nothing for icons.
 */
package com.duowan.framework.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws one line of danmaku text. Icon codes inside the text would be drawn as images, but the app
 * ships no icon images, so no text has icons and icon widths are 0.
 */
public class TextDrawUtil {

    /**
     * Always false whatever the text, so callers take the plain-text path.
     */
    public static boolean hasIcon(String text, Context context) {
        return false;
    }

    /**
     * Width the icons in the text take beside its plain width.
     */
    public static float measureIconWidth(Context context, String text, int x, int baseline, int textWidth,
                                         int textHeight, Paint paint, int iconScale) {
        return 0f;
    }

    /**
     * Draws the text with its baseline at {@code baseline}, starting at x.
     */
    public static void drawText(Context context, Canvas canvas, String text, int x, int baseline, int iconWidth,
                                int textHeight, Paint paint, int iconScale) {
        // Null text draws nothing. x and baseline go straight to Canvas.drawText, where x
        // placement follows the paint's text alignment.
        if (text != null) {
            canvas.drawText(text, x, baseline, paint);
        }
    }
}
