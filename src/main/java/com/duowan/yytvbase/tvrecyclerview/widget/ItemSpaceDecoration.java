/*
 * Gives every item the same four offsets, either fixed per side or split from the gaps wanted
 * between neighbours.
 */
package com.duowan.yytvbase.tvrecyclerview.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space around list items: either a gap between neighbouring items (half on each side of each
 * item) or fixed left/top/right/bottom offsets per item.
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    /**
     * horizontal and vertical are the gaps between neighbouring items.
     */
    public ItemSpaceDecoration(int horizontal, int vertical) {
        // Odd gaps put the extra pixel on the right or bottom: horizontal 5 gives left 2 and right
        // 3, so one item's right plus the next item's left is 5.
        this(horizontal / 2, vertical / 2, horizontal - horizontal / 2, vertical - vertical / 2);
    }

    public ItemSpaceDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // There is no position check, so items at the list's edges get these offsets too.
        outRect.set(left, top, right, bottom);
    }
}
