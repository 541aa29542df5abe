/*
 * Dagger members injector for HomeContentFragment: each injectMembers call takes one presenter
 * from the provider and assigns it to the fragment's package-visible contentPresenter field.
 */
package com.duowan.yytvmain.ui.home;

import com.duowan.yytvmain.ui.home.presenter.HomeContentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeContentFragment_MembersInjector
        implements MembersInjector<HomeContentFragment> {
    private final Provider<HomeContentPresenter> presenterProvider;

    public HomeContentFragment_MembersInjector(Provider<HomeContentPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<HomeContentFragment> create(Provider<HomeContentPresenter> presenterProvider) {
        return new HomeContentFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(HomeContentFragment instance) {
        injectFields(instance);
    }

    public final void injectFields(HomeContentFragment instance) {
        // Whether each call yields a new presenter depends on the provider's scope; this class
        // keeps no presenter itself.
        HomeContentFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(HomeContentFragment instance, HomeContentPresenter presenter) {
        instance.contentPresenter = presenter;
    }
}
