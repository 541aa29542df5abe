/*
 * Fills a MainActivity's injected fields. The base activity's component slot gets a
 * LoginRepository from one provider, and then the presenter field gets a MainPresenter from the
 * other. Each injectMembers call asks both providers again, and injectPresenter can also set the
 * presenter directly.
 */
package com.duowan.yytvmain.ui.main;

import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.ui.BaseActivityMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<LoginRepository> componentProvider;

  private final Provider<MainPresenter> presenterProvider;

  public MainActivity_MembersInjector(
      Provider<LoginRepository> componentProvider,
      Provider<MainPresenter> presenterProvider) {
    this.componentProvider = componentProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<LoginRepository> componentProvider,
      Provider<MainPresenter> presenterProvider) {
    return new MainActivity_MembersInjector(componentProvider, presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    BaseActivityMembersInjector.injectComponent(instance, componentProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
    // Assigns the field directly, which works because MainActivity.presenter is public.
    instance.presenter = presenter;
  }
}
