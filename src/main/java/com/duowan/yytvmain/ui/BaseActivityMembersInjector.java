/*
 * Dagger members injector that fills the loginController field of a BaseActivity. injectMembers
 * delegates to injectActivity, which takes one LoginRepository from the provider and passes it to
 * the static injectComponent, which assigns the field.
 */
package com.duowan.yytvmain.ui;

import com.duowan.yytvmain.login.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<LoginRepository> componentProvider;
  public BaseActivityMembersInjector(Provider<LoginRepository> componentProvider) {
    this.componentProvider = componentProvider;
  }

  public final void injectMembers(BaseActivity instance) {
  injectActivity(instance);
  }

  public static MembersInjector<BaseActivity> create(Provider<LoginRepository> componentProvider) {
    return new BaseActivityMembersInjector(componentProvider);
  }

  public final void injectActivity(final BaseActivity baseActivity) {
    // The provider is asked again on every injection; whether activities share one repository
    // depends on the provider's scope.
    injectComponent(baseActivity, componentProvider.get());
  }

  public static void injectComponent(BaseActivity instance, final LoginRepository component) {
    instance.loginController = component;
  }
}
