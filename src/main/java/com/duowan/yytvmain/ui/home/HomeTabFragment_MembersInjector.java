/*
 * Dagger members injector for HomeTabFragment: each injectMembers call takes one presenter from
 * the provider and writes it into the fragment's package-visible tabPresenter field.
 */
package com.duowan.yytvmain.ui.home;

import com.duowan.yytvmain.ui.home.presenter.HomeTabPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeTabFragment_MembersInjector implements MembersInjector<HomeTabFragment> {
    private final Provider<HomeTabPresenter> presenterProvider;

    public HomeTabFragment_MembersInjector(Provider<HomeTabPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<HomeTabFragment> create(Provider<HomeTabPresenter> presenterProvider) {
        return new HomeTabFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(HomeTabFragment instance) {
        injectFields(instance);
    }

    public final void injectFields(HomeTabFragment instance) {
        HomeTabFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Writes the field directly from another class, so tabPresenter must stay non-private.
     */
    public static void injectPresenter(HomeTabFragment instance, HomeTabPresenter presenter) {
        instance.tabPresenter = presenter;
    }
}
