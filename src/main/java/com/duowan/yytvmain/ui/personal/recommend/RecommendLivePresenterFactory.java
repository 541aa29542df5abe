/*
 * Implements Dagger's Factory for RecommendLivePresenter. Each get call builds a new presenter
 * with a use case taken from the provider, so every call also starts a new recommended-live load
 * through the presenter constructor.
 */
package com.duowan.yytvmain.ui.personal.recommend;

import com.duowan.yytvmain.ui.follow.domain.LiveItemUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecommendLivePresenterFactory implements Factory<RecommendLivePresenter> {
  private final Provider<LiveItemUseCase> liveListUseCaseProvider;

  public RecommendLivePresenterFactory(Provider<LiveItemUseCase> liveListUseCaseProvider) {
    this.liveListUseCaseProvider = liveListUseCaseProvider;
  }

  @Override
  public RecommendLivePresenter get() {
    return new RecommendLivePresenter(liveListUseCaseProvider.get());
  }

  public static RecommendLivePresenterFactory create(
      Provider<LiveItemUseCase> liveListUseCaseProvider) {
    return new RecommendLivePresenterFactory(liveListUseCaseProvider);
  }
}
