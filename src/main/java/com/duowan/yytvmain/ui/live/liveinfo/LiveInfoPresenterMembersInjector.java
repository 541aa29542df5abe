/*
 * Fills LiveInfoPresenter's two injectable fields from providers: injectMembers delegates to
 * injectFields, which pulls one instance from each provider and assigns it through the static
 * setters. The static setters can also be called directly with instances already built.
 */
package com.duowan.yytvmain.ui.live.liveinfo;

import com.duowan.datacore.bizapi.user.UserIdCallback;
import com.duowan.yytvmain.login.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveInfoPresenterMembersInjector implements MembersInjector<LiveInfoPresenter> {
    private final Provider<LoginRepository> loginServiceProvider;
    private final Provider<UserIdCallback> userServiceProvider;

    public LiveInfoPresenterMembersInjector(
            Provider<LoginRepository> loginServiceProvider,
            Provider<UserIdCallback> userServiceProvider) {
        this.loginServiceProvider = loginServiceProvider;
        this.userServiceProvider = userServiceProvider;
    }

    /**
     * Factory that only wraps the constructor.
     */
    public static MembersInjector<LiveInfoPresenter> create(
            Provider<LoginRepository> loginServiceProvider,
            Provider<UserIdCallback> userServiceProvider) {
        return new LiveInfoPresenterMembersInjector(loginServiceProvider, userServiceProvider);
    }

    @Override
    public final void injectMembers(LiveInfoPresenter instance) {
         injectFields(instance);
    }

    /**
     * Each call asks both providers again, so an unscoped provider may hand out a fresh instance
     * for every injection.
     */
    public final void injectFields(LiveInfoPresenter instance) {
        injectLoginService(instance, loginServiceProvider.get());
        injectUserService(instance, userServiceProvider.get());
    }

    /**
     * Writes the public field directly, which is why the presenter's injected fields are public.
     */
    public static void injectLoginService(LiveInfoPresenter instance, LoginRepository loginService) {
        instance.loginService = loginService;
    }

    public static void injectUserService(LiveInfoPresenter instance, UserIdCallback userService) {
        instance.userService = userService;
    }
}
