/*
 * Maps the two-value Orientation and a lane count onto the support GridLayoutManager's orientation
 * and span count, and subclasses pick both.
 */
package com.duowan.yytvbase.tvrecyclerview;

/**
 * Base of the lane layout managers, which lay items out in lanes along either orientation.
 */
public abstract class TwoWayLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Only VERTICAL maps to vertical; anything else, null included, gives a horizontal grid.
     */
    protected TwoWayLayoutManager(Orientation orientation, int lanes) {
        // The context is only read by the attribute constructor of the support managers.
        super(null, lanes, orientation == Orientation.VERTICAL ? VERTICAL : HORIZONTAL, false);
    }
}
