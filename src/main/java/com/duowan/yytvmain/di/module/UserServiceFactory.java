package com.duowan.yytvmain.di.module;

import com.duowan.datacore.bizapi.user.UserIdCallback;
import com.duowan.yytvmain.user.repository.UserInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that exposes UserInfoRepository as the UserIdCallback interface. Every get()
 * obtains the repository from its provider and routes it through AppModule.provideUserService,
 * which returns it unchanged. Nothing is cached here, so whether callers share one instance
 * depends on the provider given to create().
 */
public final class UserServiceFactory implements Factory<UserIdCallback> {
    private final AppModule module;
    private final Provider<UserInfoRepository> provider;

    public UserServiceFactory(AppModule module, Provider<UserInfoRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final UserIdCallback get() {
        return proxyProvideUserService(this.module, this.provider.get());
    }

    public static UserServiceFactory create(AppModule module, Provider<UserInfoRepository> provider) {
        return new UserServiceFactory(module, provider);
    }

    public static UserIdCallback proxyProvideUserService(AppModule module, UserInfoRepository userService) {
        // Throws NullPointerException with this message if the provider supplied null.
        return Preconditions.checkNotNull(module.provideUserService(userService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
