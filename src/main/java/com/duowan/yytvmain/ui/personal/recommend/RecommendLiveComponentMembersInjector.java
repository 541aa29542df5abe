/*
 * Implements Dagger's MembersInjector for RecommendLiveComponent. On each call, injectMembers
 * takes a fresh RecommendLivePresenter from the provider and writes it into the component's public
 * presenter field.
 */
package com.duowan.yytvmain.ui.personal.recommend;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendLiveComponentMembersInjector implements MembersInjector<RecommendLiveComponent> {
  private final Provider<RecommendLivePresenter> presenterProvider;

  public RecommendLiveComponentMembersInjector(
      Provider<RecommendLivePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RecommendLiveComponent> create(
      Provider<RecommendLivePresenter> presenterProvider) {
    return new RecommendLiveComponentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RecommendLiveComponent instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The static form lets a caller assign a presenter it already holds, without going through a
   * provider.
   */
  public static void injectPresenter(
      RecommendLiveComponent instance, RecommendLivePresenter presenter) {
    instance.presenter = presenter;
  }
}
