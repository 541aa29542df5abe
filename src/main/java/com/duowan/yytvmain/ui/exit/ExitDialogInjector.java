/*
 * Dagger members injector for ExitDialogComponent. Each injectMembers call takes one presenter
 * from the provider and assigns it to the fragment's package-private field.
 */
package com.duowan.yytvmain.ui.exit;

import com.duowan.yytvmain.ui.personal.recommend.RecommendLivePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExitDialogInjector implements MembersInjector<ExitDialogComponent> {
  private final Provider<RecommendLivePresenter> presenterProvider;

  public ExitDialogInjector(Provider<RecommendLivePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExitDialogComponent> create(
      Provider<RecommendLivePresenter> presenterProvider) {
    return new ExitDialogInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExitDialogComponent instance) {
    // get() is called on every injection, so the provider decides whether fragments share one
    // presenter.
    injectExitDialog(instance, presenterProvider.get());
  }

  public static void injectExitDialog(ExitDialogComponent instance, RecommendLivePresenter presenter) {
    instance.presenter = presenter;
  }
}
