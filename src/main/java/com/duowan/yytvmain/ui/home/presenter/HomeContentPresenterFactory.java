/*
 * Dagger factory for HomeContentPresenter: get draws a use case from the provider on each call and
 * wraps it in a new presenter, and create builds the factory around that provider.
 */
package com.duowan.yytvmain.ui.home.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeContentPresenterFactory implements Factory<HomeContentPresenter> {
    private final Provider<HomeContentUseCase> homeContentUseCaseProvider;

    public HomeContentPresenterFactory(Provider<HomeContentUseCase> homeContentUseCaseProvider) {
        this.homeContentUseCaseProvider = homeContentUseCaseProvider;
    }

    @Override
    public final HomeContentPresenter get() {
        return new HomeContentPresenter(homeContentUseCaseProvider.get());
    }

    public static HomeContentPresenterFactory create(Provider<HomeContentUseCase> homeContentUseCaseProvider) {
        return new HomeContentPresenterFactory(homeContentUseCaseProvider);
    }
}
