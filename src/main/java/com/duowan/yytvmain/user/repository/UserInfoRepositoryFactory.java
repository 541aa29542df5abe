/*
 * Dagger-style provider whose shared instance comes from create. Each call to get or newInstance
 * constructs a new UserInfoRepository.
 */
package com.duowan.yytvmain.user.repository;

import dagger.internal.Factory;

/**
 * UserInfo Repository Factory
 */
public final class UserInfoRepositoryFactory implements Factory<UserInfoRepository> {
  private static final UserInfoRepositoryFactory INSTANCE = new UserInfoRepositoryFactory();

    @Override
    public final UserInfoRepository get() {
        return newInstance();
    }

    public final UserInfoRepository newInstance() {
    return new UserInfoRepository();
  }

  public static UserInfoRepositoryFactory create() {
    return INSTANCE;
  }
}
