/*
 * Dagger members injector that fills the loginManager field of a LoginNextVerifyFragment with a
 * LoginRepository from a provider whenever injectMembers runs. The static injectLoginRepository
 * sets that field directly, without needing an injector instance.
 */
package com.duowan.yytvmain.ui.login;

import com.duowan.yytvmain.login.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginNextVerifyFragmentMembersInjector implements MembersInjector<LoginNextVerifyFragment> {
    private final Provider<LoginRepository> loginRepositoryProvider;

    public LoginNextVerifyFragmentMembersInjector(Provider<LoginRepository> loginRepositoryProvider) {
        this.loginRepositoryProvider = loginRepositoryProvider;
    }

    public static MembersInjector<LoginNextVerifyFragment> create(Provider<LoginRepository> loginRepositoryProvider) {
        return new LoginNextVerifyFragmentMembersInjector(loginRepositoryProvider);
    }

    @Override
    public void injectMembers(LoginNextVerifyFragment instance) {
        // Calls get on every injection, so whether fragments share one repository depends on how
        // the provider is scoped.
        injectLoginRepository(instance, loginRepositoryProvider.get());
    }

    public static void injectLoginRepository(LoginNextVerifyFragment instance, LoginRepository loginRepository) {
        instance.loginManager = loginRepository;
    }
}
