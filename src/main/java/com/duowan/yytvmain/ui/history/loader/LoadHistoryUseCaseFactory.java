/*
 * Creates LoadHistoryUseCase objects for dependency injection. An instance holds three providers
 * and builds a new use case on each get. The static provideInstance builds one directly from ready
 * dependencies, and create is the static entry point that wraps the providers.
 */
package com.duowan.yytvmain.ui.history.loader;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.yytvmain.repository.history.HistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadHistoryUseCaseFactory implements Factory<LoadHistoryUseCase> {

  private final Provider<BackgroundExecutor> repoProvider;

  private final Provider<SchedulerProvider> dataSourceProvider;

  /**
   * Supplies the HistoryRepository given as the third constructor argument.
   */
  private final Provider<HistoryRepository> historyRepoProvider;

  public LoadHistoryUseCaseFactory(
          Provider<BackgroundExecutor> repoProvider,
          Provider<SchedulerProvider> dataSourceProvider,
          Provider<HistoryRepository> historyRepoProvider) {
      this.repoProvider = repoProvider;
      this.dataSourceProvider = dataSourceProvider;
      this.historyRepoProvider = historyRepoProvider;
  }

  @Override
  public final LoadHistoryUseCase get() {  
    // Each call yields a new LoadHistoryUseCase; nothing is cached.
    return newInstance();
  }

  public final LoadHistoryUseCase newInstance() {
    return new LoadHistoryUseCase(
        this.repoProvider.get(),
        this.dataSourceProvider.get(),
        this.historyRepoProvider.get());
  }

  /**
   * Skips the providers entirely, so the caller must pass the already built executor, scheduler
   * provider and repository.
   */
  public static LoadHistoryUseCase provideInstance(
          BackgroundExecutor backgroundExecutor,
          SchedulerProvider schedulerProvider,
          HistoryRepository historyRepository) {
    return new LoadHistoryUseCase(
        backgroundExecutor,
        schedulerProvider,
        historyRepository);
  }

  /**
   * Only stores the providers; none of them is queried until get is called.
   */
  public static LoadHistoryUseCaseFactory create(
          Provider<BackgroundExecutor> repoProvider,
          Provider<SchedulerProvider> dataSourceProvider,
          Provider<HistoryRepository> historyRepoProvider) {
    return new LoadHistoryUseCaseFactory(
            repoProvider, dataSourceProvider, historyRepoProvider);
  }

}
