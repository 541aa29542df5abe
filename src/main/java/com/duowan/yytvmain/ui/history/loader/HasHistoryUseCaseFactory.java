package com.duowan.yytvmain.ui.history.loader;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.yytvmain.repository.history.HistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new HasHistoryUseCase on every get call; nothing is cached here.
 */
public final class HasHistoryUseCaseFactory implements Factory<HasHistoryUseCase> {

    /**
     * Supplies the BackgroundExecutor, which is the first constructor argument.
     */
    private final Provider<BackgroundExecutor> repoProvider;

    /**
     * Supplies the SchedulerProvider, which is the second constructor argument.
     */
    private final Provider<SchedulerProvider> dataSourceProvider;

    private final Provider<HistoryRepository> historyRepoProvider;

    public HasHistoryUseCaseFactory(Provider<BackgroundExecutor> repoProvider, Provider<SchedulerProvider> dataSourceProvider, Provider<HistoryRepository> historyRepoProvider) {

        this.repoProvider = repoProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.historyRepoProvider = historyRepoProvider;
    }

    @Override
    public final HasHistoryUseCase get() {
        return newInstance();
    }

    public final HasHistoryUseCase newInstance() {
        // Every provider is asked again on each call, so whether dependencies are shared depends
        // on how they are bound.
        return new HasHistoryUseCase(
                this.repoProvider.get(),
                this.dataSourceProvider.get(),
                this.historyRepoProvider.get());
    }

    public static HasHistoryUseCaseFactory create(Provider<BackgroundExecutor> repoProvider, Provider<SchedulerProvider> dataSourceProvider, Provider<HistoryRepository> historyRepoProvider) {
        return new HasHistoryUseCaseFactory(repoProvider, dataSourceProvider, historyRepoProvider);
    }
}
