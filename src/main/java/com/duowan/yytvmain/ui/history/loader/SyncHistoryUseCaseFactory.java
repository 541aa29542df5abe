/*
 * Dependency-injection factory for SyncHistoryUseCase. Three providers are stored at creation and
 * read on every get, and each call produces a separate use case. provideInstance offers the same
 * construction from concrete dependencies.
 */
package com.duowan.yytvmain.ui.history.loader;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.yytvmain.repository.history.HistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncHistoryUseCaseFactory implements Factory<SyncHistoryUseCase> {

  /**
   * Provider for the BackgroundExecutor, the first constructor argument.
   */
  private final Provider<BackgroundExecutor> repoProvider;

  private final Provider<SchedulerProvider> dataSourceProvider;

  private final Provider<HistoryRepository> historyRepoProvider;

  public SyncHistoryUseCaseFactory(
          Provider<BackgroundExecutor> repoProvider,
          Provider<SchedulerProvider> dataSourceProvider,
          Provider<HistoryRepository> historyRepoProvider) {
      this.repoProvider = repoProvider;
      this.dataSourceProvider = dataSourceProvider;
      this.historyRepoProvider = historyRepoProvider;
  }

  @Override
  public final SyncHistoryUseCase get() {  
    // Delegates to newInstance, so get and newInstance behave the same way.
    return newInstance();
  }

  public final SyncHistoryUseCase newInstance() {
    // Providers are read in the order executor, scheduler provider, repository, which matches the
    // constructor's parameter order.
    return new SyncHistoryUseCase(
        this.repoProvider.get(),
        this.dataSourceProvider.get(),
        this.historyRepoProvider.get());
  }

  /**
   * Static and free of providers: the three dependencies are passed in directly and go straight to
   * the constructor.
   */
  public static SyncHistoryUseCase provideInstance(
          BackgroundExecutor backgroundExecutor,
          SchedulerProvider schedulerProvider,
          HistoryRepository historyRepository) {
    return new SyncHistoryUseCase(
        backgroundExecutor,
        schedulerProvider,
        historyRepository);
  }

  public static SyncHistoryUseCaseFactory create(
          Provider<BackgroundExecutor> repoProvider,
          Provider<SchedulerProvider> dataSourceProvider,
          Provider<HistoryRepository> historyRepoProvider) {
    return new SyncHistoryUseCaseFactory(
            repoProvider, dataSourceProvider, historyRepoProvider);
  }

}
