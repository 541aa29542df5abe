package com.duowan.framework.widget.tablayout.entity;

import android.support.annotation.DrawableRes;

/**
 * Icons are drawable resource ids, one for the selected and one for the unselected state.
 */
public interface TabEntity {

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();

    String getTabTitle();
}
