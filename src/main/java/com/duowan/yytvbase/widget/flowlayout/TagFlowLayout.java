/*
 * setAdapter registers this layout as the adapter's only change listener and builds once. Every
 * change then runs buildTags, which drops all children and asks the adapter for a new view per
 * item. The index of the focused tag is read before removal, and focus is given to the new child
 * at that index.
 */
package com.duowan.yytvbase.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout whose children are the adapter's tag views: each is focusable and clickable and
 * reports clicks with its position. When the adapter's data changes the views are rebuilt, and
 * a tag that had focus hands it to the new view at the same position.
 */
public class TagFlowLayout extends FlowLayout {

    private FlowAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(FlowAdapter adapter) {
        if (this.adapter != null) {
            // Unhooking the old adapter stops its later changes from rebuilding this layout.
            this.adapter.setOnDataChangedListener(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(new FlowAdapter.OnDataChangedListener() {
                @Override
                public void onChanged() {
                    buildTags();
                }
            });
        }
        buildTags();
    }

    public FlowAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    private void buildTags() {
        View focused = findFocus();
        // Read before removeAllViews, since the focused view stops being a child after it. When
        // the layout itself has focus, the walk ends at null and the index is -1.
        int focusedIndex = focused != null ? indexOfChild(focusedChild(focused)) : -1;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied per tag so each click listener reports its own position.
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setFocusable(true);
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
        // If the new data has fewer tags, for example focus was on index 4 and now there are 3,
        // focus is not restored.
        if (focusedIndex >= 0 && focusedIndex < getChildCount()) {
            getChildAt(focusedIndex).requestFocus();
        }
    }

    private View focusedChild(View focused) {
        View child = focused;
        // Stops at the direct child holding focused, or at null once the parent chain leaves
        // views.
        while (child != null && child.getParent() != this) {
            child = child.getParent() instanceof View ? (View) child.getParent() : null;
        }
        return child;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
