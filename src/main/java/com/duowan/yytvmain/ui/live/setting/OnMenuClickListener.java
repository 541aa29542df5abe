/*
 * Callback that carries a clicked menu item together with its list position.
 */
package com.duowan.yytvmain.ui.live.setting;

public interface OnMenuClickListener<T> {
    void onMenuClick(int position, T item);
}
