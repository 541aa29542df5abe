/*
 * Callbacks the presenter relies on: showLiveList after lives are appended, showError when a load
 * fails, and the two component getters it uses to build its injector.
 */
package com.duowan.yytvmain.ui.live.switchlive;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.yytvmain.di.component.AppComponent;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.mvp.view.MvpView;

import java.util.List;

public interface SwitchLiveView extends MvpView {

    void showLiveList();

    void showError();

    void showRecommendLives(List<BaseLiveInfo> recommendLiveInfos);

    AppComponent getAppComponent();

    ActivityModule getComponent();

}
