/*
 * Row callback contract for a RecyclerView menu. Focus changes hand back the view holder, while
 * clicks and key presses hand back the row's data item.
 */
package com.duowan.yytvmain.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

/**
 * Callbacks of a menu list row (MenuAdapter): focus, click and key events, with the row's
 * position and its item.
 */
public interface MenuItemListener<T, VH extends RecyclerView.ViewHolder> {

    void onItemFocusChange(View view, boolean hasFocus, int position, VH holder);

    void onItemClick(View view, int position, T item);

    void onItemKey(View view, int keyCode, KeyEvent event, int position, T item);
}
