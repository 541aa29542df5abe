/*
 * Grid layout manager that redirects D-pad focus when RecyclerView's own focus search gives up. If
 * the base search still yields a view, the focused item's adapter position is shifted by one cell
 * along a row or by a whole row of spanCount cells, based on the focus direction and the grid
 * orientation. The view laid out at the new position is returned instead.
 */
package com.duowan.yytvmain.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class AutoLayoutManager extends GridLayoutManager {
    public AutoLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    public AutoLayoutManager(Context context, int i) {
        super(context, i);
    }

    public AutoLayoutManager(Context context, int i, int i2, boolean z) {
        super(context, i, i2, z);
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View found = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        // When the base class finds nothing, focus stays where it is and no replacement is tried.
        if (found == null) {
            return null;
        }
        int orgPos = getPosition(focused);
        int targetPos = getTargetPosition(orgPos, focusDirection);
        // findViewByPosition returns null for a position with no laid-out child, such as one past
        // the end of the data.
        found = findViewByPosition(targetPos);
        return found;
    }

    protected int getTargetPosition(int orgPos, int focusDirection) {
        int offset = getDirectionOffset(focusDirection);
        isAtEdge(orgPos, offset);
        // With spanCount 4 in a vertical grid, moving right from position 3 gives 4, the first
        // cell of the next row, and moving down from 5 gives 9.
        return orgPos + offset;
    }

    protected int getDirectionOffset(int focusDirection) {
        int spanCount = getSpanCount();
        int orientation = getOrientation();
        if (orientation == VERTICAL) {
            switch (focusDirection) {
                case View.FOCUS_DOWN:
                    return spanCount;
                case View.FOCUS_UP:
                    return -spanCount;
                case View.FOCUS_LEFT:
                    return -1;
                case View.FOCUS_RIGHT:
                    return 1;
            }
        } else if (orientation == HORIZONTAL) {
            switch (focusDirection) {
                case View.FOCUS_LEFT:
                    return -spanCount;
                case View.FOCUS_RIGHT:
                    return spanCount;
                case View.FOCUS_UP:
                    return -1;
                case View.FOCUS_DOWN:
                    return 1;
            }
        }
        // Directions with no mapping, such as FOCUS_FORWARD, give 0, so the target is the focused
        // position itself.
        return 0;
    }

    private boolean isAtEdge(int orgPos, int offset) {
        int spanCount = getSpanCount();
        int targetPos;
        if (Math.abs(offset) == 1) {
            // For a one-cell step, only the column within the row is checked: with spanCount 4,
            // orgPos 7 and offset 1 this gives 3 + 1 = 4, past the last column.
            targetPos = (orgPos % spanCount) + offset;
            if (targetPos < 0) return true;
            if (targetPos >= spanCount) return true;
        } else {
            targetPos = orgPos + offset;
            if (targetPos < 0) return true;
            if (targetPos >= spanCount) return true;
        }
        return false;
    }
}
