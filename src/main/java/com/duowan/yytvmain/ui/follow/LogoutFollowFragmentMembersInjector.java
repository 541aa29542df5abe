/*
 * Dagger members injector for LogoutFollowFragment: it pulls one LiveItemUseCase and one
 * FollowedLiveUseCase from its providers and writes them straight into the fragment's fields.
 */
package com.duowan.yytvmain.ui.follow;

import com.duowan.yytvmain.ui.follow.domain.FollowedLiveUseCase;
import com.duowan.yytvmain.ui.follow.domain.LiveItemUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogoutFollowFragmentMembersInjector implements MembersInjector<LogoutFollowFragment> {
    private final Provider<LiveItemUseCase> presenterProvider;

    private final Provider<FollowedLiveUseCase> interactorProvider;

    public LogoutFollowFragmentMembersInjector(Provider<LiveItemUseCase> presenterProvider, Provider<FollowedLiveUseCase> interactorProvider) {
        this.presenterProvider = presenterProvider;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public void injectMembers(LogoutFollowFragment instance) {
        injectFragment(instance);
    }

    /**
     * Static entry point taking providers in the same order as the constructor: LiveItemUseCase
     * first, then FollowedLiveUseCase.
     */
    public static MembersInjector<LogoutFollowFragment> create(Provider<LiveItemUseCase> presenterProvider, Provider<FollowedLiveUseCase>interactorProvider) {
        return new LogoutFollowFragmentMembersInjector(presenterProvider,interactorProvider);
    }

    /**
     * Fills loginPresenter before followPresenter, taking a fresh get() from each provider per
     * injected fragment.
     */
    public void injectFragment(LogoutFollowFragment instance) {
        injectPresenter(instance, presenterProvider.get());
        injectInteractor(instance, interactorProvider.get());
    }

    /**
     * The static setters assign fields directly, so LogoutFollowFragment, in this same package,
     * must keep loginPresenter and followPresenter non-private.
     */
    public static void injectPresenter(LogoutFollowFragment instance, LiveItemUseCase presenter) {
        instance.loginPresenter = presenter;
    }

    public static void injectInteractor(LogoutFollowFragment instance, FollowedLiveUseCase mInteractor) {
        instance.followPresenter = mInteractor;
    }
}
