package com.duowan.framework.widget.tablayout.entity;

/**
 * Selecting and reselecting a tab are reported separately, each with the tab position.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
