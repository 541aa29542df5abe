/*
 * Builds LoginRepository instances for Dagger: get() delegates to createInstance(), which
 * constructs a repository and then assigns the provider's UserIdCallback to it through
 * UserHolderMembersInjector.setUser.
 */
package com.duowan.yytvmain.login;

import com.duowan.datacore.bizapi.user.UserIdCallback;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserHolderFactory implements Factory<LoginRepository> {
  private final Provider<UserIdCallback> userProvider;

  @Override
  public final LoginRepository get() {
    return createInstance();
  }

  public UserHolderFactory(Provider<UserIdCallback> provider) {
		this.userProvider = provider;
  }

  public final LoginRepository createInstance() {
    LoginRepository instance = new LoginRepository();
     UserHolderMembersInjector.setUser(instance, userProvider.get());
    return instance;
  }

  public static UserHolderFactory create(Provider<UserIdCallback> provider) {
    return new UserHolderFactory(provider);
  }

  /**
   * Returns a bare repository without the setUser step, so the caller must supply its user data
   * service.
   */
  public static LoginRepository newUserHolder() {
    return new LoginRepository();
  }
}
