/*
 * A Dagger factory for SearchUseCase. It holds one provider per constructor argument. On every get
 * call it asks each provider for a value and passes the values in constructor order (executor,
 * scheduler provider, repository), so each call returns a new use case. The static create method
 * only wraps the three providers in a new factory.
 */
package com.duowan.yytvmain.ui.search.data;

import com.duowan.datacore.bizapi.search.SearchRepository;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchUseCase_Factory implements Factory<SearchUseCase> {
  private final Provider<BackgroundExecutor> schedulerProvider;
  private final Provider<SchedulerProvider> cacheProvider;
  private final Provider<SearchRepository> repositoryProvider;

  public SearchUseCase_Factory(Provider<BackgroundExecutor> schedulerProvider,
      Provider<SchedulerProvider> cacheProvider,
      Provider<SearchRepository> repositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.cacheProvider = cacheProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchUseCase get() {
    return new SearchUseCase(schedulerProvider.get(), cacheProvider.get(), repositoryProvider.get());
  }

  public static SearchUseCase_Factory create(Provider<BackgroundExecutor> schedulerProvider,
      Provider<SchedulerProvider> cacheProvider,
      Provider<SearchRepository> repositoryProvider) {
    return new SearchUseCase_Factory(schedulerProvider, cacheProvider, repositoryProvider);
  }
}
