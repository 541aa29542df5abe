package com.duowan.yytvmain.ui.main;

import com.duowan.yytvmain.ui.base.mvp.BaseView;

/**
 * Loading and content states shown by the main screen view.
 */
public interface MainView extends BaseView {
    void showLoading();

    void hideLoading();

    void showContent();
}
