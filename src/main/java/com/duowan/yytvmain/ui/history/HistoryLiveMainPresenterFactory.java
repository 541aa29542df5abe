/*
 * Dagger factory that builds a HistoryLiveMainPresenter from three use case providers. Each get
 * call asks every provider once and returns a new presenter, with no instance cached here. create
 * is a static shorthand for the constructor.
 */
package com.duowan.yytvmain.ui.history;

import com.duowan.yytvmain.ui.history.loader.ClearHistoryUseCase;
import com.duowan.yytvmain.ui.history.loader.HistoryCountUseCase;
import com.duowan.yytvmain.ui.history.loader.LoadHistoryUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryLiveMainPresenterFactory implements Factory<HistoryLiveMainPresenter> {
  private final Provider<LoadHistoryUseCase> historyDataSourceProvider;

  private final Provider<ClearHistoryUseCase> clearHistoryUseCaseProvider;

  private final Provider<HistoryCountUseCase> historyCountUseCaseProvider;

  public HistoryLiveMainPresenterFactory(Provider<LoadHistoryUseCase> historyDataSourceProvider,
      Provider<ClearHistoryUseCase> clearHistoryUseCaseProvider, Provider<HistoryCountUseCase> historyCountUseCaseProvider) {
    this.historyDataSourceProvider = historyDataSourceProvider;
    this.clearHistoryUseCaseProvider = clearHistoryUseCaseProvider;
    this.historyCountUseCaseProvider = historyCountUseCaseProvider;
  }

  @Override
  public HistoryLiveMainPresenter get() {
    // Argument order must match the presenter constructor: list loader, then clear, then count use
    // case.
    return new HistoryLiveMainPresenter(
        historyDataSourceProvider.get(), clearHistoryUseCaseProvider.get(), historyCountUseCaseProvider.get());
  }

  public static HistoryLiveMainPresenterFactory create(Provider<LoadHistoryUseCase> historyDataSourceProvider,
      Provider<ClearHistoryUseCase> clearHistoryUseCaseProvider, Provider<HistoryCountUseCase> historyCountUseCaseProvider) {
    return new HistoryLiveMainPresenterFactory(historyDataSourceProvider, clearHistoryUseCaseProvider, historyCountUseCaseProvider);
  }
}
