/*
 * Dagger members injector that assigns one presenter from the provider to the fragment's public
 * presenter field; injectMembers delegates through injectComponent.
 */
package com.duowan.yytvmain.ui.history;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryShowComponentMembersInjector implements MembersInjector<HistoryShowComponent> {
  private final Provider<HistoryShowPresenter> presenterProvider;

  public HistoryShowComponentMembersInjector(Provider<HistoryShowPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HistoryShowComponent> create(Provider<HistoryShowPresenter> presenterProvider) {
    return new HistoryShowComponentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HistoryShowComponent instance) {
    injectComponent(instance);
  }

  public void injectComponent(HistoryShowComponent instance) {
    // Calls get once per injection, so whether two fragments share a presenter depends on the
    // provider's binding.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(HistoryShowComponent instance,
      HistoryShowPresenter presenter) {
    instance.mHistoryShowPresenter = presenter;
  }
}
