/*
 * Callback the presenter uses to tell the view that new data arrived.
 */
package com.duowan.yytvmain.ui.personal.recommend;

import com.duowan.yytvmain.mvp.view.MvpView;

public interface RecommendLiveView extends MvpView {

    void refreshRecommendLiveData();
}
