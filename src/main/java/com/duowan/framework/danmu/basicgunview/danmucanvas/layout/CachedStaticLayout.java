/*
 * Wraps StaticLayout so that three per-line queries (line descent, paragraph direction and tab
 * presence) save the last value read from the superclass in a field. While a query's flag is true,
 * each call recomputes the value. If the flag were cleared, the saved value would be returned
 * whatever line is asked for.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.layout;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** A StaticLayout that keeps the last line descent, paragraph direction and
 * tab flag it read; each is refreshed from the superclass while its flag is set. */
public class CachedStaticLayout extends StaticLayout {
    private static final String TAG = "DanmuStaticLayout";

    boolean cacheLineDescent = true;
    int cachedLineDescent;

    boolean cacheLineContainsTab = true;
    boolean cachedLineContainsTab;

    boolean cacheParagraphDirection = true;
    int cachedParagraphDirection;

    public CachedStaticLayout(CharSequence text, TextPaint p, int totalWidth, Layout.Alignment align,
                        float spacingmult, float spacingadd, boolean includePadding) {
        // Lays out the full text range, 0 to length; a null text fails on length() before the
        // superclass runs.
        super(text, 0, text.length(), p, totalWidth, align, spacingmult, spacingadd, includePadding);
    }

    @Override
    public int getLineDescent(int line) {
        // With the flag cleared, the line argument is ignored and the value from the last recorded
        // call is returned.
        if (cacheLineDescent)
            cachedLineDescent = super.getLineDescent(line);
        return cachedLineDescent;
    }

    @Override
    public int getParagraphDirection(int line) {
        if (cacheParagraphDirection)
            cachedParagraphDirection = super.getParagraphDirection(line);
        return cachedParagraphDirection;
    }

    @Override
    public boolean getLineContainsTab(int line) {
        if (cacheLineContainsTab)
            cachedLineContainsTab = super.getLineContainsTab(line);
        return cachedLineContainsTab;
    }
}
