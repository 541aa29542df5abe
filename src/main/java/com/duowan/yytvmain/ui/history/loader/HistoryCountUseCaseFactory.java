/*
 * Builds HistoryCountUseCase instances for dependency injection from three providers, one per
 * constructor argument; create wraps the providers in a factory, and each get call builds a new
 * use case.
 */
package com.duowan.yytvmain.ui.history.loader;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.yytvmain.repository.history.HistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryCountUseCaseFactory implements Factory<HistoryCountUseCase> {

  /**
   * Supplies the BackgroundExecutor passed as the first constructor argument.
   */
  private final Provider<BackgroundExecutor> repoProvider;

  private final Provider<SchedulerProvider> dataSourceProvider;

  private final Provider<HistoryRepository> historyRepoProvider;

  public HistoryCountUseCaseFactory(
          Provider<BackgroundExecutor> repoProvider,
          Provider<SchedulerProvider> dataSourceProvider,
          Provider<HistoryRepository> historyRepoProvider) {
      this.repoProvider = repoProvider;
      this.dataSourceProvider = dataSourceProvider;
      this.historyRepoProvider = historyRepoProvider;
  }

  @Override
  public final HistoryCountUseCase get() {  
    // Nothing is cached here: each call returns a fresh instance.
    return newInstance();
  }

  public final HistoryCountUseCase newInstance() {
    // Each provider is queried again on every call, in constructor order, so the providers' own
    // scope decides whether the dependencies are shared between instances.
    return new HistoryCountUseCase(
        this.repoProvider.get(),
        this.dataSourceProvider.get(),
        this.historyRepoProvider.get());
  }

  public static HistoryCountUseCaseFactory create(
          Provider<BackgroundExecutor> repoProvider,
          Provider<SchedulerProvider> dataSourceProvider,
          Provider<HistoryRepository> historyRepoProvider) {
    return new HistoryCountUseCaseFactory(
            repoProvider, dataSourceProvider, historyRepoProvider);
  }

}
