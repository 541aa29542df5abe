/*
 * Contract for a view that can show loading, hide loading and show content.
 */
package com.duowan.yytvmain.ui.main;

import com.duowan.yytvmain.mvp.view.MvpView;

public interface MainView extends MvpView {
    void showLoading();

    void hideLoading();

    void showContent();
}
