/*
 * Supplies MainPresenter for injection. Each get() builds a new presenter from whatever
 * HomeConfigUseCase the provider returns at that call, and create is a static shortcut for the
 * constructor.
 */
package com.duowan.yytvmain.ui.main;

import com.duowan.yytvmain.ui.home.presenter.HomeConfigUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<HomeConfigUseCase> repositoryProvider;

  public MainPresenter_Factory(Provider<HomeConfigUseCase> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MainPresenter get() {
    return new MainPresenter(repositoryProvider.get());
  }

  public static MainPresenter_Factory create(Provider<HomeConfigUseCase> repositoryProvider) {
    return new MainPresenter_Factory(repositoryProvider);
  }
}
