/*
 * Callbacks from the home header: search visibility changes and tab refresh.
 */
package com.duowan.yytvmain.ui.main;

public interface MainHeaderListener {
    void onSearchShown();
    void onSearchHidden();
    // 刷新当前tab的内容
    void refreshTabs();
}
