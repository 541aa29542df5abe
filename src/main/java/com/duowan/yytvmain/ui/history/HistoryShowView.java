/*
 * Lets the history presenter tell its view the list was replaced.
 */
package com.duowan.yytvmain.ui.history;

import com.duowan.yytvmain.mvp.view.MvpView;

public interface HistoryShowView extends MvpView {
    void onHistoryChanged();
}
