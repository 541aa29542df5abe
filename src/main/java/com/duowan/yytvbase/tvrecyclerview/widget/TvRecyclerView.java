/*
 * Tracks the focused child as the selected item and reports changes through OnItemListener, and
 * lets OnInBorderEventListener redirect focus that would leave the list. focusSearch asks super
 * first and consults the border listener only when that result is null or outside the list.
 * requestChildFocus and a global focus listener share selectedItem: the first switches it between
 * children, and the second clears it when focus goes outside. The global listener is registered
 * only while the view is attached to a window.
 */
package com.duowan.yytvbase.tvrecyclerview.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * RecyclerView for D-pad use. When focus search leaves the list at one of its edges, the
 * in-border listener may name the view that takes focus instead; child focus is reported as item
 * selection.
 */
public class TvRecyclerView extends RecyclerView {

    private OnInBorderEventListener inBorderEventListener;
    private OnItemListener itemListener;
    /**
     * Direct child that last got focus, or null after focus left the list; requestChildFocus sets
     * it and focusLeaveListener clears it.
     */
    private View selectedItem;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Children get focus before the list itself, so D-pad focus lands on items rather than on
        // the container.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setOnInBorderEventListener(OnInBorderEventListener listener) {
        this.inBorderEventListener = listener;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Number of items in the adapter, 0 without one.
     */
    public int getItemCount() {
        return getAdapter() != null ? getAdapter().getItemCount() : 0;
    }

    /**
     * Adapter position of the first child laid out, or NO_POSITION when there is none.
     */
    public int getFirstVisiblePosition() {
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(0)) : NO_POSITION;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        // With no focused view the listener is not asked, and a null target below keeps super's
        // choice.
        if (inBorderEventListener != null && focused != null && (next == null || !isDescendant(next))) {
            // Focus is about to leave the list at an edge.
            View target = inBorderEventListener.onInBorderEvent(direction);
            if (target != null) {
                return target;
            }
        }
        return next;
    }

    private boolean isDescendant(View view) {
        // The walk starts at the view's parent, so the list itself does not count as a descendant,
        // and focus moving onto the list counts as leaving.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == this) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Focus moving inside the same child calls this again; the check limits callbacks to real
        // item changes, with deselect sent before select.
        if (child != selectedItem) {
            View old = selectedItem;
            // Updated even with no listener, so the selection state stays right for a listener set
            // later.
            selectedItem = child;
            if (itemListener != null) {
                if (old != null) {
                    itemListener.onItemDeselected(this, old, getChildAdapterPosition(old));
                }
                itemListener.onItemSelected(this, child, getChildAdapterPosition(child));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusLeaveListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the add in onAttachedToWindow, so reattaching does not register the listener
        // twice.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusLeaveListener);
        super.onDetachedFromWindow();
    }

    /**
     * Focus that goes outside the list deselects the item that had it.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusLeaveListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            View old = selectedItem;
            // Clearing selectedItem means that refocusing the same child later fires
            // onItemSelected again.
            if (old != null && (newFocus == null || !isDescendant(newFocus))) {
                selectedItem = null;
                if (itemListener != null) {
                    itemListener.onItemDeselected(TvRecyclerView.this, old, getChildAdapterPosition(old));
                }
            }
        }
    };

    /**
     * Asked when D-pad focus would leave the list in direction (View.FOCUS_*); returns the view
     * that takes focus, or null to let focus move as usual.
     */
    public interface OnInBorderEventListener {
        View onInBorderEvent(int direction);
    }

    public interface OnItemListener {
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemDeselected(TvRecyclerView parent, View itemView, int position);
    }
}
