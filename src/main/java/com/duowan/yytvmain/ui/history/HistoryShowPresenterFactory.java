/*
 * Dagger factory that builds a HistoryShowPresenter from a list-loading provider and a sync
 * provider. Each get call asks each provider once and returns a new presenter.
 */
package com.duowan.yytvmain.ui.history;

import com.duowan.yytvmain.ui.history.loader.LoadHistoryUseCase;
import com.duowan.yytvmain.ui.history.loader.SyncHistoryUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryShowPresenterFactory implements Factory<HistoryShowPresenter> {
  private final Provider<LoadHistoryUseCase> historyListUseCaseProvider;

  private final Provider<SyncHistoryUseCase> historyDetailUseCaseProvider;

  public HistoryShowPresenterFactory(Provider<LoadHistoryUseCase> historyListUseCaseProvider,
      Provider<SyncHistoryUseCase> historyDetailUseCaseProvider) {
    this.historyListUseCaseProvider = historyListUseCaseProvider;
    this.historyDetailUseCaseProvider = historyDetailUseCaseProvider;
  }

  @Override
  public HistoryShowPresenter get() {
    // Order matches the constructor: list loader first, sync use case second.
    return new HistoryShowPresenter(
        historyListUseCaseProvider.get(), historyDetailUseCaseProvider.get());
  }

  public static HistoryShowPresenterFactory create(Provider<LoadHistoryUseCase> historyListUseCaseProvider,
      Provider<SyncHistoryUseCase> historyDetailUseCaseProvider) {
    return new HistoryShowPresenterFactory(historyListUseCaseProvider, historyDetailUseCaseProvider);
  }
}
