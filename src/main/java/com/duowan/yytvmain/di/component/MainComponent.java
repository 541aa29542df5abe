/*
 * Activity-scoped Dagger component that injects the members of four fragments and of a
 * HistoryShowComponent object. It resolves them from the Activity binding in ActivityModule, the
 * Gson providers in GsonModule and the bindings that AppComponent exposes.
 */
package com.duowan.yytvmain.di.component;

import com.duowan.yytvmain.di.PerActivity;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.di.module.GsonModule;
import com.duowan.yytvmain.ui.follow.FollowedLiveMainFragment;
import com.duowan.yytvmain.ui.history.HistoryLiveMainFragment;
import com.duowan.yytvmain.ui.history.HistoryShowComponent;
import com.duowan.yytvmain.ui.main.MainHeaderFragment;
import com.duowan.yytvmain.ui.personal.PersonalMainFragment;

import dagger.Component;

@PerActivity
@Component(modules = { ActivityModule.class, GsonModule.class},
        dependencies = AppComponent.class)
public interface MainComponent{

    void injectPersonalMain(PersonalMainFragment fragment);

    void injectHistoryLiveMain(HistoryLiveMainFragment fragment);

    // The target here is a HistoryShowComponent instance rather than a fragment, but it is filled
    // the same way.
    void injectHistoryShow(HistoryShowComponent component);

    void injectFollowedLiveMain(FollowedLiveMainFragment fragment);

    void injectMainHeader(MainHeaderFragment fragment);
}
