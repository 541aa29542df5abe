package com.duowan.yytvmain.di.module;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.RepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that binds RepositoryImpl as the BackgroundExecutor. Each get() fetches a
 * RepositoryImpl from its provider and returns it through AppModule.provideRepository unchanged.
 * Whether repeated calls see the same executor is decided by the provider, because this class
 * keeps no instance.
 */
public final class RepositoryFactory implements Factory<BackgroundExecutor> {
    private final AppModule module;
    private final Provider<RepositoryImpl> provider;

    public RepositoryFactory(AppModule module, Provider<RepositoryImpl> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final BackgroundExecutor get() {
        return proxyProvideRepository(this.module, this.provider.get());
    }

    public static RepositoryFactory create(AppModule module, Provider<RepositoryImpl> provider) {
        return new RepositoryFactory(module, provider);
    }

    public static BackgroundExecutor proxyProvideRepository(AppModule module, RepositoryImpl repository) {
        // Throws NullPointerException with this message if the provider produced null.
        return Preconditions.checkNotNull(module.provideRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
