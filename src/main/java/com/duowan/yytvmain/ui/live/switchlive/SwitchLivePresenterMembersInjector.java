/*
 * Assigns SwitchLivePresenter's two public @Inject fields from providers, following dagger's
 * MembersInjector contract. create and the constructor only store the providers. injectMembers
 * delegates to injectMembers2, which takes one instance from each provider and assigns
 * homePresenter first, then followPresenter. The static inject methods each write a single field
 * directly, without needing providers.
 */
package com.duowan.yytvmain.ui.live.switchlive;

import com.duowan.yytvmain.ui.follow.domain.LiveInfoUseCase;
import com.duowan.yytvmain.ui.home.presenter.HomeContentUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SwitchLivePresenterMembersInjector implements MembersInjector<SwitchLivePresenter> {
  private final Provider<HomeContentUseCase> homePresenterProvider;

  private final Provider<LiveInfoUseCase> followPresenterProvider;

  public SwitchLivePresenterMembersInjector(
      Provider<HomeContentUseCase> homePresenterProvider,
      Provider<LiveInfoUseCase> followPresenterProvider) {
    this.homePresenterProvider = homePresenterProvider;
    this.followPresenterProvider = followPresenterProvider;
  }

  public static MembersInjector<SwitchLivePresenter> create(
      Provider<HomeContentUseCase> homePresenterProvider,
      Provider<LiveInfoUseCase> followPresenterProvider) {
    return new SwitchLivePresenterMembersInjector(homePresenterProvider, followPresenterProvider);
  }

  @Override
  public void injectMembers(SwitchLivePresenter instance) {
    injectMembers2(instance);
  }

  public static void injectHomePresenter(SwitchLivePresenter instance, HomeContentUseCase homePresenter) {
    instance.homePresenter = homePresenter;
  }

  public static void injectFollowPresenter(SwitchLivePresenter instance, LiveInfoUseCase followPresenter) {
    instance.followPresenter = followPresenter;
  }


  /**
   * get is called on each provider for every injection, so whether instances are shared depends on
   * how each provider is scoped.
   */
  public void injectMembers2(SwitchLivePresenter instance) {
    injectHomePresenter(instance, homePresenterProvider.get());
    injectFollowPresenter(instance, followPresenterProvider.get());
  }
}
