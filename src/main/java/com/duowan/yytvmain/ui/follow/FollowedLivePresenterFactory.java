/*
 * Dagger factory that builds a FollowedLivePresenter from a provided FollowedLiveUseCase.
 */
package com.duowan.yytvmain.ui.follow;

import com.duowan.yytvmain.ui.follow.domain.FollowedLiveUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowedLivePresenterFactory implements Factory<FollowedLivePresenter> {
    private final Provider<FollowedLiveUseCase> interactorProvider;

    public FollowedLivePresenterFactory(Provider<FollowedLiveUseCase> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    @Override
    public FollowedLivePresenter get() {
        return provideInstance();
    }

    public final FollowedLivePresenter provideInstance() {
        // Builds a new presenter on every call and asks the provider for the use case each time;
        // nothing is cached here.
        return new FollowedLivePresenter(interactorProvider.get());
    }

    /**
     * Static entry point, equivalent to calling the constructor.
     */
    public static FollowedLivePresenterFactory create(Provider<FollowedLiveUseCase> interactorProvider) {
        return new FollowedLivePresenterFactory(interactorProvider);
    }
}
