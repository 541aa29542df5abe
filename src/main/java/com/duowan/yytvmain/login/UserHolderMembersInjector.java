/*
 * Fills the userDataService field of an existing LoginRepository. injectMembers goes through
 * injectUserHolder to setUser, taking a fresh value from the provider on every call.
 */
package com.duowan.yytvmain.login;

import com.duowan.datacore.bizapi.user.UserIdCallback;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserHolderMembersInjector implements MembersInjector<LoginRepository> {
  private final Provider<UserIdCallback> userProvider;

  @Override
  public final void injectMembers(LoginRepository obj) {
	  injectUserHolder(obj);
  }

  public UserHolderMembersInjector(Provider<UserIdCallback> provider) {
		this.userProvider = provider;
  }

  public static MembersInjector<LoginRepository> create(Provider<UserIdCallback> provider) {
    return new UserHolderMembersInjector(provider);
  }

  public final void injectUserHolder(LoginRepository instance) {
	  setUser(instance, this.userProvider.get());
  }

  /**
   * Static so that UserHolderFactory can reuse the same assignment right after it constructs an
   * instance.
   */
  public static void setUser(LoginRepository instance, UserIdCallback user) {
    instance.userDataService = user;
  }
}
