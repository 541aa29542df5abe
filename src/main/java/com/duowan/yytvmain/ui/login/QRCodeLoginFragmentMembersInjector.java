/*
 * Dagger members injector that fills the loginRepository field of a QRCodeLoginFragment with a
 * LoginRepository from a provider whenever injectMembers runs. The static injectLoginRepository
 * sets that field directly, without an injector instance.
 */
package com.duowan.yytvmain.ui.login;

import com.duowan.yytvmain.login.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QRCodeLoginFragmentMembersInjector implements MembersInjector<QRCodeLoginFragment> {
    private final Provider<LoginRepository> loginRepositoryProvider;

    public QRCodeLoginFragmentMembersInjector(Provider<LoginRepository> loginRepositoryProvider) {
        this.loginRepositoryProvider = loginRepositoryProvider;
    }

    public static MembersInjector<QRCodeLoginFragment> create(Provider<LoginRepository> loginRepositoryProvider) {
        return new QRCodeLoginFragmentMembersInjector(loginRepositoryProvider);
    }

    @Override
    public void injectMembers(QRCodeLoginFragment instance) {
        // Calls get on every injection, so whether fragments share one repository depends on how
        // the provider is scoped.
        injectLoginRepository(instance, loginRepositoryProvider.get());
    }

    public static void injectLoginRepository(QRCodeLoginFragment instance, LoginRepository loginRepository) {
        instance.loginRepository = loginRepository;
    }
}
