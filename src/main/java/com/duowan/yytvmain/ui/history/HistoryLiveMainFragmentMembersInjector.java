/*
 * Dagger members injector that sets the fragment's presenter field from a provider; injectMembers
 * goes through injectFragment, which takes one presenter from the provider per call.
 */
package com.duowan.yytvmain.ui.history;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryLiveMainFragmentMembersInjector implements MembersInjector<HistoryLiveMainFragment> {
  private final Provider<HistoryLiveMainPresenter> presenterProvider;

  public HistoryLiveMainFragmentMembersInjector(Provider<HistoryLiveMainPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HistoryLiveMainFragment> create(Provider<HistoryLiveMainPresenter> presenterProvider) {
    return new HistoryLiveMainFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HistoryLiveMainFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(HistoryLiveMainFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(HistoryLiveMainFragment instance,
      HistoryLiveMainPresenter presenter) {
    // Works because the field is package-private and this class is in the same package.
    instance.mHistoryLiveMainPresenter = presenter;
  }
}
