/*
 * Adapts three injected providers into ClearHistoryUseCase objects: create or the constructor
 * stores them, get delegates to newInstance, and newInstance pulls one value from each provider in
 * the order the use case's constructor takes them.
 */
package com.duowan.yytvmain.ui.history.loader;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.yytvmain.repository.history.HistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new ClearHistoryUseCase on every get call; nothing is cached here.
 */
public final class ClearHistoryUseCaseFactory implements Factory<ClearHistoryUseCase> {

    /**
     * Supplies the BackgroundExecutor, which is the first constructor argument.
     */
    private final Provider<BackgroundExecutor> repoProvider;

    /**
     * Supplies the SchedulerProvider, which is the second constructor argument.
     */
    private final Provider<SchedulerProvider> dataSourceProvider;

    /**
     * Supplies the HistoryRepository, the third and last constructor argument.
     */
    private final Provider<HistoryRepository> historyRepoProvider;

    /**
     * Only stores the providers; none of them is asked for a value until get or newInstance runs.
     */
    public ClearHistoryUseCaseFactory(Provider<BackgroundExecutor> repoProvider, Provider<SchedulerProvider> dataSourceProvider, Provider<HistoryRepository> historyRepoProvider) {

        this.repoProvider = repoProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.historyRepoProvider = historyRepoProvider;
    }

    @Override
    public final ClearHistoryUseCase get() {
        return newInstance();
    }

    /**
     * Public alongside get; an exception thrown by any provider passes straight out, and no use
     * case is built.
     */
    public final ClearHistoryUseCase newInstance() {
        // Every provider is asked again on each call, so whether dependencies are shared depends
        // on how they are bound.
        return new ClearHistoryUseCase(
                this.repoProvider.get(),
                this.dataSourceProvider.get(),
                this.historyRepoProvider.get());
    }

    /**
     * Static entry point, equivalent to calling the constructor with the same three providers.
     */
    public static ClearHistoryUseCaseFactory create(Provider<BackgroundExecutor> repoProvider, Provider<SchedulerProvider> dataSourceProvider, Provider<HistoryRepository> historyRepoProvider) {
        return new ClearHistoryUseCaseFactory(repoProvider, dataSourceProvider, historyRepoProvider);
    }
}
