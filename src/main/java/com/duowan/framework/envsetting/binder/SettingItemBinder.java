/*
 * A SettingItemGroup drives this contract for each item: shouldShow decides whether the item
 * appears, createView builds its row, and attach and detach bracket the row's time in the window.
 */
package com.duowan.framework.envsetting.binder;

import android.content.Context;

import com.duowan.framework.envsetting.widget.SettingItemView;

/**
 * One setting of a SettingItemGroup: the group asks whether it is shown, has it create its row
 * view, attaches it once the view is added and detaches it when the group leaves the window.
 */
public interface SettingItemBinder {

    boolean shouldShow();

    SettingItemView createView(Context context);

    void attach();

    void detach();
}
