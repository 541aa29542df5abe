/*
 * Dagger factory for HomeTabPresenter: get builds a new presenter around a use case drawn from the
 * provider on each call, and create wraps the provider.
 */
package com.duowan.yytvmain.ui.home.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeTabPresenterFactory implements Factory<HomeTabPresenter> {
    private final Provider<HomeTabUseCase> homeTabUseCaseProvider;

    public HomeTabPresenterFactory(Provider<HomeTabUseCase> homeTabUseCaseProvider) {
        this.homeTabUseCaseProvider = homeTabUseCaseProvider;
    }

    @Override
    public final HomeTabPresenter get() {
        return new HomeTabPresenter(homeTabUseCaseProvider.get());
    }

    public static HomeTabPresenterFactory create(Provider<HomeTabUseCase> homeTabUseCaseProvider) {
        return new HomeTabPresenterFactory(homeTabUseCaseProvider);
    }
}
