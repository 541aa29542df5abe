/*
 * Assigns FollowedLiveMainFragment's public loginManager field, either from a Provider on each
 * injectMembers call or directly through the static injectLoginManager.
 */
package com.duowan.yytvmain.ui.follow;

import com.duowan.yytvmain.login.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowedLiveMainFragment_MembersInjector implements MembersInjector<FollowedLiveMainFragment> {
  private final Provider<LoginRepository> loginManagerProvider;

  public FollowedLiveMainFragment_MembersInjector(Provider<LoginRepository> loginManagerProvider) {
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<FollowedLiveMainFragment> create(
      Provider<LoginRepository> loginManagerProvider) {
    return new FollowedLiveMainFragment_MembersInjector(loginManagerProvider);
  }

  @Override
  public void injectMembers(FollowedLiveMainFragment instance) {
    // The provider is asked again on each injection, so sharing of the repository depends on the
    // provider's scope.
    instance.loginManager = loginManagerProvider.get();
  }

  public static void injectLoginManager(FollowedLiveMainFragment instance, LoginRepository loginManager) {
    instance.loginManager = loginManager;
  }
}
