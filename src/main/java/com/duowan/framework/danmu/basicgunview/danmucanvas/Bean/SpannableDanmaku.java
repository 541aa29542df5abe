/*
 * Data item carrying styled text, the sender's nick, a time offset, a display duration, a priority
 * and styling choices such as highlight colour, border and background. Each constructor fills a
 * different subset of these fields and leaves the rest at their declared defaults. Items order
 * themselves by priority, higher first, through compareTo.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.Bean;

import android.graphics.Color;
import android.text.Spannable;

public class SpannableDanmaku implements Comparable {

    public int timeOffset;
    /**
     * No constructor sets this, so every item keeps 5 * 1000 unless a caller assigns it directly.
     */
    public int displayDuration = 5 * 1000;

    public boolean isEnabled;
    public int highlightColor = Color.rgb(240, 202, 03);
    public int priority = 0;
    public int sortIndex;

    public String senderNick = "";

    public Spannable text;

    public int textSize = 16;
    public int backgroundColor = 0xcc252525;
    public boolean hasBorder = false;

    public boolean isHighlighted = false;
    public boolean isSelfSent = false;

    public String extraInfo;

    /**
     * For subclasses; it leaves text null and senderNick empty.
     */
    protected SpannableDanmaku() {
    }


    public SpannableDanmaku(Spannable text, String senderNick, int priority, int highlightColor, int timeOffset, boolean isEnabled) {
        this.text = text;
        this.timeOffset = timeOffset;
        this.isEnabled = isEnabled;
        this.priority = priority;
        this.highlightColor = highlightColor;
        this.senderNick = senderNick;
    }

    public SpannableDanmaku(Spannable text, String senderNick, int priority, int highlightColor, int timeOffset, boolean isEnabled,
            boolean needBorder, String extendInfo3, int color) {
        this.text = text;
        this.priority = priority;
        this.highlightColor = highlightColor;
        this.timeOffset = timeOffset;
        this.isEnabled = isEnabled;
        this.hasBorder = needBorder;
        this.extraInfo = extendInfo3;
        this.backgroundColor = color;
        this.senderNick = senderNick;
    }

    /**
     * Sets the same fields as the first six-argument constructor but takes timeOffset and
     * isEnabled before priority and highlightColor.
     */
    public SpannableDanmaku(Spannable text, String senderNick, int timeOffset, boolean isEnabled, int priority, int highlightColor) {
        this.text = text;
        this.timeOffset = timeOffset;
        this.isEnabled = isEnabled;
        this.priority = priority;
        this.highlightColor = highlightColor;
        this.senderNick = senderNick;
    }

    /**
     * Leaves priority at 0 and the highlight and background colours at their defaults.
     */
    public SpannableDanmaku(Spannable text, String senderNick, int timeOffset, boolean isEnabled, boolean needBorder) {
        this.text = text;
        this.timeOffset = timeOffset;
        this.isEnabled = isEnabled;
        this.hasBorder = needBorder;
        this.senderNick = senderNick;
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for anything that is not a SpannableDanmaku.
        return compareByPriority((SpannableDanmaku) o);
    }

    /**
     * Returns the other item's priority minus this one's, so an ascending sort puts higher
     * priority first: this 1 against other 5 gives 4, placing this item after the other. A null
     * argument returns this item's own priority, and its sign decides the result.
     */
    public int compareByPriority(SpannableDanmaku spannableDanmaku) {
        return (spannableDanmaku == null) ? priority : (spannableDanmaku.priority - priority);
    }
}
