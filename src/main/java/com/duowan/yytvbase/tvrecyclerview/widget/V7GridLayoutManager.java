/*
 * Support GridLayoutManager with its two constructors forwarded unchanged, so spans, orientation
 * and reverse layout behave exactly as in the support class.
 */
package com.duowan.yytvbase.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for TvRecyclerView lists.
 */
public class V7GridLayoutManager extends GridLayoutManager {

    public V7GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public V7GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
