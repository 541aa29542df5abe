/*
 * Dagger factory for DialogManager: every get goes through newInstance, which asks the context
 * provider for a Context and builds a new manager; the factory itself caches nothing.
 */
package com.duowan.yytvmain.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DialogManagerFactory implements Factory<DialogManager> {
  private final Provider<Context> contextProvider;
  public DialogManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public final DialogManager newInstance() {
    return new DialogManager(contextProvider.get());
  }

  public static DialogManagerFactory create(Provider<Context> contextProvider) {
    return new DialogManagerFactory(contextProvider);
  }

  @Override
  public final DialogManager get() {
  return newInstance();
  }
}
