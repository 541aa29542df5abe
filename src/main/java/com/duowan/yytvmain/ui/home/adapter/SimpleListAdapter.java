/*
 * Base ListView adapter that leaves layout choice and binding to subclasses. For each row, getView
 * reuses the ViewHelper tagged on the recycled convertView when its layout id matches, and
 * otherwise inflates a new one. It then hands the helper and item to bindView.
 */
package com.duowan.yytvmain.ui.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    public SimpleListAdapter(Context context, List<T> data) {
        this(context);
        this.data = data;
    }

    public abstract void bindView(ViewHelper viewHelper, T item);

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        // Returns null when there is no data or the position is past the end; a negative position
        // still throws.
        return data != null && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ViewHelper obtainViewHelper(int position, View convertView, ViewGroup parent, T item) {
        int layoutId = getItemLayoutId(position, convertView, item);
        // A recycled view is reused only when its stored layout id equals the requested one, so
        // rows with different layouts are never mixed up.
        return ViewHelper.obtain(context, convertView, parent, layoutId, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHelper viewHelper = obtainViewHelper(position, convertView, parent, getItem(position));
        bindView(viewHelper, getItem(position));
        return viewHelper.getItemView();
    }

    /**
     * ViewHelper inflates only for ids above zero, so getView returns a view only for positive
     * ids.
     */
    public abstract int getItemLayoutId(int position, @Nullable View convertView, T item);
}
