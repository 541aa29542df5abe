/*
 * A Dagger factory that builds a new SearchRepositoryImpl on each get call, asking its provider
 * for the Gson instance at that moment rather than when the factory is made.
 */
package com.duowan.yytvmain.ui.search.data;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchRepositoryImpl_Factory implements Factory<SearchRepositoryImpl> {
  private final Provider<Gson> gsonProvider;

  public SearchRepositoryImpl_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SearchRepositoryImpl get() {
    return new SearchRepositoryImpl(gsonProvider.get());
  }

  public static SearchRepositoryImpl_Factory create(Provider<Gson> gsonProvider) {
    return new SearchRepositoryImpl_Factory(gsonProvider);
  }
}
