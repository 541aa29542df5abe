/*
 * Dagger factory that builds HomeConfigUseCase instances from three providers, passing executor,
 * scheduler provider and data service in the constructor's order. get pulls a value from each
 * provider on every call, so each call yields a new use case. create only wraps the providers, and
 * newInstance skips them when the caller already holds the dependencies.
 */
package com.duowan.yytvmain.ui.home.presenter;

import com.duowan.datacore.bizapi.home.HomeDataService;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeConfigUseCaseFactory implements Factory<HomeConfigUseCase> {
  private final Provider<BackgroundExecutor> executorProvider;

  private final Provider<SchedulerProvider> threadProvider;

  private final Provider<HomeDataService> homeRepositoryProvider;

  public HomeConfigUseCaseFactory(
      Provider<BackgroundExecutor> executorProvider,
      Provider<SchedulerProvider> threadProvider,
      Provider<HomeDataService> homeRepositoryProvider) {
    this.executorProvider = executorProvider;
    this.threadProvider = threadProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
  }

  @Override
  public final HomeConfigUseCase get() {
    // The argument order must match this constructor (executor, scheduler, service), which differs
    // from the other use case factories here.
    return new HomeConfigUseCase(executorProvider.get(), threadProvider.get(), homeRepositoryProvider.get());
  }

  public static HomeConfigUseCaseFactory create(
      Provider<BackgroundExecutor> executorProvider,
      Provider<SchedulerProvider> threadProvider,
      Provider<HomeDataService> homeRepositoryProvider) {
    return new HomeConfigUseCaseFactory(executorProvider, threadProvider, homeRepositoryProvider);
  }

  public static HomeConfigUseCase newInstance(BackgroundExecutor executor, SchedulerProvider threadProvider, HomeDataService homeRepository) {
    return new HomeConfigUseCase(executor, threadProvider, homeRepository);
  }
}
