/*
 * Supplies FollowLiveRepository instances for dependency injection: create returns one shared
 * factory, and each get call builds a new repository through the no-argument constructor.
 */
package com.duowan.yytvmain.repository.follow;

import dagger.internal.Factory;

public final class FollowLiveRepository_Factory implements Factory<FollowLiveRepository> {
  private static final FollowLiveRepository_Factory INSTANCE = new FollowLiveRepository_Factory();

  @Override
  public FollowLiveRepository get() {
    return newInstance();
  }

  public final FollowLiveRepository newInstance() {
    return new FollowLiveRepository();
  }

  public static FollowLiveRepository_Factory create() {
    return INSTANCE;
  }
}
