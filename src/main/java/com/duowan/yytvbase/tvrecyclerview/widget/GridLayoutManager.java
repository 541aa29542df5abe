/*
 * One-lane grid whose lane count can later be raised through setNumColumns, but only while the
 * grid is vertical.
 */
package com.duowan.yytvbase.tvrecyclerview.widget;

import com.duowan.yytvbase.tvrecyclerview.TwoWayLayoutManager;

/**
 * Grid of equal lanes: columns when vertical, rows when horizontal.
 */
public class GridLayoutManager extends TwoWayLayoutManager {

    public GridLayoutManager(Orientation orientation) {
        super(orientation, 1);
    }

    /**
     * Number of lanes across a vertical grid.
     */
    public void setNumColumns(int numColumns) {
        // In a horizontal grid the call is ignored and the span count stays as it was.
        if (getOrientation() == VERTICAL) {
            setSpanCount(numColumns);
        }
    }
}
