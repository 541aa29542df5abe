/*
 * Dagger factory for HotWordRepository. It keeps providers for the executor, the scheduler
 * provider and the search repository. get() builds a new instance from the current provider
 * values, and newHotWordRepository builds one directly from values already in hand.
 */
package com.duowan.yytvmain.ui.search.hotword;

import com.duowan.datacore.bizapi.search.SearchRepository;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HotWordRepositoryFactory implements Factory<HotWordRepository> {

    private final Provider<BackgroundExecutor> backgroundExecutorProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    private final Provider<SearchRepository> searchRepositoryProvider;

    public HotWordRepositoryFactory(Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<SearchRepository> searchRepositoryProvider) {

        this.backgroundExecutorProvider = backgroundExecutorProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.searchRepositoryProvider = searchRepositoryProvider;
    }

    @Override
    public HotWordRepository get() {
        return createInstance();
    }

    public final HotWordRepository createInstance() {
        // Arguments follow the constructor's order: executor, scheduler provider, then data
        // source.
        return new HotWordRepository(backgroundExecutorProvider.get(), this.schedulerProviderProvider.get(), searchRepositoryProvider.get());
    }

    /**
     * Static entry point that wraps the three providers in a new factory.
     */
    public static HotWordRepositoryFactory create(Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<SearchRepository> searchRepositoryProvider) {
        return new HotWordRepositoryFactory(backgroundExecutorProvider, schedulerProviderProvider, searchRepositoryProvider);
    }

    /**
     * Builds an instance without going through any provider.
     */
    public static HotWordRepository newHotWordRepository(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, SearchRepository searchRepository) {
        return new HotWordRepository(backgroundExecutor, schedulerProvider, searchRepository);
    }
}
