package com.duowan.yytvmain.di.module;

import com.duowan.datacore.bizapi.home.HomeDataService;
import com.duowan.yytvmain.home.cache.HomeInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that takes a HomeInfoRepository from its provider on every get() and exposes it
 * as HomeDataService through AppModule.provideHomeService, which returns it unchanged. The factory
 * itself caches nothing, so whether callers share one instance depends on the provider passed to
 * create().
 */
public final class HomeServiceFactory implements Factory<HomeDataService> {
    private final AppModule module;
    private final Provider<HomeInfoRepository> provider;

    public HomeServiceFactory(AppModule module, Provider<HomeInfoRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final HomeDataService get() {
        return proxyProvideHomeService(this.module, this.provider.get());
    }

    public static HomeServiceFactory create(AppModule module, Provider<HomeInfoRepository> provider) {
        return new HomeServiceFactory(module, provider);
    }

    public static HomeDataService proxyProvideHomeService(AppModule module, HomeInfoRepository homeDataService) {
        // Throws NullPointerException with this message if the provider yields null.
        return Preconditions.checkNotNull(module.provideHomeService(homeDataService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
