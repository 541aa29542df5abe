package com.duowan.yytvmain.di.module;

import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.yytvmain.MainThreadSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that serves MainThreadSchedulerProvider wherever a SchedulerProvider is
 * requested. On each get() it takes an instance from the provider, then
 * AppModule.provideRepositoryStore returns that same object. No instance is held here, so reuse
 * across calls rests on the provider passed to create().
 */
public final class RepositoryStoreFactory implements Factory<SchedulerProvider> {
    private final AppModule module;
    private final Provider<MainThreadSchedulerProvider> provider;

    public RepositoryStoreFactory(AppModule module, Provider<MainThreadSchedulerProvider> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final SchedulerProvider get() {
        return proxyProvideRepositoryStore(this.module, this.provider.get());
    }

    public static RepositoryStoreFactory create(AppModule module, Provider<MainThreadSchedulerProvider> provider) {
        return new RepositoryStoreFactory(module, provider);
    }

    public static SchedulerProvider proxyProvideRepositoryStore(AppModule module, MainThreadSchedulerProvider repositoryStore) {
        // A null from the provider is rejected here with a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(module.provideRepositoryStore(repositoryStore), "Cannot return null from a non-@Nullable @Provides method");
    }
}
