package com.duowan.framework.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import android.support.design.widget.TabLayout;
import com.duowan.yytvbase.utils.DensityUtil;

/**
 * TabLayout whose tab views hold focus themselves. Every helper assumes child 0 is the
 * LinearLayout holding the tab views.
 */
public class FocusTabLayout extends TabLayout {

    public FocusTabLayout(Context context) {
        this(context, null);
    }

    public FocusTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Focus entering the layout goes only to the selected tab. The call fails when no tab is
     * selected or the tab view is missing.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        int selectedTabPosition = getSelectedTabPosition();
        // -1: no tab selected
        if (selectedTabPosition == -1) {
            return false;
        }
        LinearLayout tabContainer = (LinearLayout) this.getChildAt(0);
        if (tabContainer == null) {
            return false;
        }
        View tabView = tabContainer.getChildAt(selectedTabPosition);
        return tabView != null && tabView.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Adds a right margin to every tab, the last one included, and replaces any existing margins.
     * Only tabs present now are changed.
     */
    public void setTabSpacing(Context context, int dpMargin) {
        LinearLayout tabContainer = (LinearLayout) this.getChildAt(0);
        if (tabContainer == null || tabContainer.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View item = tabContainer.getChildAt(i);
            // Each tab's layout params must be LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            int margin = DensityUtil.dip2px(context, dpMargin);
            params.setMargins(0, 0, margin, 0);
            item.setLayoutParams(params);
        }
    }

    /**
     * Only tabs present now get the listener. A later applyFocusBackground replaces it, since a
     * view holds one focus listener.
     */
    public void setTabViewFoucusListener(OnFocusChangeListener listener) {
        LinearLayout tabContainer = (LinearLayout) this.getChildAt(0);
        if (tabContainer == null || tabContainer.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View item = tabContainer.getChildAt(i);
            item.setOnFocusChangeListener(listener);
        }
    }

    public View getSelectedTabView() {
        LinearLayout tabContainer = (LinearLayout) this.getChildAt(0);
        if (tabContainer == null || tabContainer.getChildCount() == 0) {
            return null;
        }
        // The selected position is -1 when no tab is selected, so the result may be null.
        return tabContainer.getChildAt(getSelectedTabPosition());
    }

    /**
     * Replaces any focus listener set by setTabViewFoucusListener.
     */
    public void applyFocusBackground() {
        LinearLayout tabContainer = (LinearLayout) this.getChildAt(0);
        if (tabContainer == null || tabContainer.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View item = tabContainer.getChildAt(i);
            item.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Unfocused tabs get a white tint at alpha 26. The focused tab is fully
                    // transparent.
                    v.setBackgroundColor(hasFocus ? Color.argb(0, 255, 255, 255) : Color.argb(26, 255, 255, 255));
                }
            });
        }
    }
}
