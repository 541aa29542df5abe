/*
 * Declares the activity-scoped Dagger component for the home screen, which depends on AppComponent
 * and uses ActivityModule and EmptyModule. HomeComponentImpl implements it and sets presenters or
 * use cases into each target below.
 */
package com.duowan.yytvmain.di.component;

import com.duowan.yytvmain.di.PerActivity;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.di.module.EmptyModule;
import com.duowan.yytvmain.ui.exit.ExitDialogComponent;
import com.duowan.yytvmain.ui.home.HomeContentFragment;
import com.duowan.yytvmain.ui.home.HomeTabFragment;
import com.duowan.yytvmain.ui.live.switchlive.SwitchLivePresenter;
import com.duowan.yytvmain.ui.main.MainActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = AppComponent.class,
        modules = {
                ActivityModule.class,
                EmptyModule.class
        }
)
public interface HomeComponent extends ActivityComponent {

    void injectHomeTabFragment(HomeTabFragment homeFragment);

    void injectHomeContentFragment(HomeContentFragment homeContentFragment);

    // Targets a presenter rather than a view. HomeComponentImpl gives it a home content use case
    // and a live info use case.
    void injectSwitchLive(SwitchLivePresenter switchLivePresenter);

    void injectMainActivity(MainActivity mainActivity);

    void injectExitDialog(ExitDialogComponent exitDialogComponent);
}
