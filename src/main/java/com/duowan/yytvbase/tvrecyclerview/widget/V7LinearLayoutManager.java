/*
 * Support LinearLayoutManager with only the context constructor forwarded, so it is vertical and
 * not reversed.
 */
package com.duowan.yytvbase.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager for TvRecyclerView lists.
 */
public class V7LinearLayoutManager extends LinearLayoutManager {

    public V7LinearLayoutManager(Context context) {
        super(context);
    }
}
