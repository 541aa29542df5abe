/*
 * Dagger component scoped per activity that fills the injected members of a LiveInfoPresenter,
 * drawing on ActivityModule and whatever AppComponent exposes.
 */
package com.duowan.yytvmain.di.component;

import com.duowan.yytvmain.di.PerActivity;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.ui.live.liveinfo.LiveInfoPresenter;

import dagger.Component;

@PerActivity
@Component(modules = ActivityModule.class, dependencies = AppComponent.class)
public interface LiveInfoComponent2 {
    void injectLiveInfo(LiveInfoPresenter presenter);
}
