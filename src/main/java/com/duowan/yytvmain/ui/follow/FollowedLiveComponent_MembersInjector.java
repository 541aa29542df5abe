/*
 * Assigns FollowedLiveComponent's public presenter field, either from a Provider on each
 * injectMembers call or directly through the static injectPresenter.
 */
package com.duowan.yytvmain.ui.follow;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowedLiveComponent_MembersInjector implements MembersInjector<FollowedLiveComponent> {
  private final Provider<FollowedLivePresenter> presenterProvider;

  public FollowedLiveComponent_MembersInjector(Provider<FollowedLivePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FollowedLiveComponent> create(
      Provider<FollowedLivePresenter> presenterProvider) {
    return new FollowedLiveComponent_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FollowedLiveComponent instance) {
    // A fresh provider lookup per injection; whether components share one presenter depends on the
    // provider's scope.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(FollowedLiveComponent instance, FollowedLivePresenter presenter) {
    instance.presenter = presenter;
  }
}
