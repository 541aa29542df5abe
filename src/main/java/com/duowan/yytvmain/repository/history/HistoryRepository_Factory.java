/*
 * Supplies HistoryRepository instances for dependency injection: create returns one shared
 * factory, and each get call constructs a new repository with its own database lookup and DAO.
 */
package com.duowan.yytvmain.repository.history;

import dagger.internal.Factory;

public final class HistoryRepository_Factory implements Factory<HistoryRepository> {
  private static final HistoryRepository_Factory INSTANCE = new HistoryRepository_Factory();

  @Override
  public HistoryRepository get() {
    return newInstance();
  }

  public final HistoryRepository newInstance() {
    return new HistoryRepository();
  }

  public static HistoryRepository_Factory create() {
    return INSTANCE;
  }
}
