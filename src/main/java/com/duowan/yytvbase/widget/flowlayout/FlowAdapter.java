/*
 * Holds its own copy of the items. A TagFlowLayout registers the single change listener and
 * rebuilds all views when notified.
 */
package com.duowan.yytvbase.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a TagFlowLayout and the views that show them.
 */
public abstract class FlowAdapter<T> {

    /**
     * Later changes to a list passed in are not seen until it is passed again to setItems.
     */
    private final List<T> items = new ArrayList<>();
    private OnDataChangedListener dataChangedListener;

    public FlowAdapter() {
    }

    public FlowAdapter(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Builds the view for the item at position; the layout adds it itself.
     */
    public abstract View getView(FlowLayout parent, int position, Object item);

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        // Backed by an ArrayList, so a position outside 0..getCount()-1 throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    /**
     * Replaces the items (copied) and rebuilds the layout's views.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // With no layout attached the notification is dropped.
        if (dataChangedListener != null) {
            dataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        // Holds one listener at a time; TagFlowLayout.setAdapter replaces or clears it.
        this.dataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
