package com.duowan.yytvmain.di.module;

import com.duowan.datacore.bizapi.login.LoginManager;
import com.duowan.yytvmain.login.LoginRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that exposes a LoginRepository as the LoginManager interface. Each get() pulls
 * the repository from its provider and passes it through AppModule.provideLoginService unchanged.
 * Sharing one instance depends on the provider given to create(), since nothing is stored here.
 */
public final class LoginServiceFactory implements Factory<LoginManager> {
    private final AppModule module;
    private final Provider<LoginRepository> provider;

    public LoginServiceFactory(AppModule module, Provider<LoginRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final LoginManager get() {
        return proxyProvideLoginService(this.module, this.provider.get());
    }

    public static LoginServiceFactory create(AppModule module, Provider<LoginRepository> provider) {
        return new LoginServiceFactory(module, provider);
    }

    public static LoginManager proxyProvideLoginService(AppModule module, LoginRepository loginService) {
        // Throws NullPointerException with this message if the provider handed back null.
        return Preconditions.checkNotNull(module.provideLoginService(loginService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
