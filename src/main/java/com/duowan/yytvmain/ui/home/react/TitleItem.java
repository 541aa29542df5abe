/*
 * Data for a section title: its text and the start and end positions it covers, fixed at
 * construction. A count, an icon resource and a plus flag are optional and set afterwards.
 */
package com.duowan.yytvmain.ui.home.react;

import android.support.annotation.IdRes;

/**
 * Title item for multi-type.
 */

public class TitleItem {
    private String title;
    private int count;
    @IdRes
    private int iconRes;

    /**
     * Range passed at construction; both ends take part in hashCode along with the title.
     */
    private int startPos;
    private int endPos;

    /**
     * Whether the count is shown with a trailing plus sign.
     */
    private boolean plus;

    public TitleItem(String title, int start, int end) {
        this.title = title;
        this.startPos = start;
        this.endPos = end;
    }

    public String getTitle() {
        return title;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isPlus() {
        return plus;
    }

    public void setPlus(boolean plus) {
        this.plus = plus;
    }

    /**
     * Leaves out count, icon and plus, so changing them keeps the same hash.
     */
    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + startPos;
        result = 31 * result + endPos;
        return result;
    }
}
