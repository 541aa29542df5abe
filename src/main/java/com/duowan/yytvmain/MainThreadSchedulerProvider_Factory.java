/*
 * Dagger factory for MainThreadSchedulerProvider with one stateless shared INSTANCE. get,
 * createProvider and the static provideSchedulerProvider each construct a new provider. Being in
 * the same package lets it call the package-private constructor.
 */
package com.duowan.yytvmain;

import dagger.internal.Factory;

public final class MainThreadSchedulerProvider_Factory
        implements Factory<MainThreadSchedulerProvider> {

    private static final MainThreadSchedulerProvider_Factory INSTANCE =
            new MainThreadSchedulerProvider_Factory();

    @Override
    public final MainThreadSchedulerProvider get() {
        return createProvider();
    }

    public final MainThreadSchedulerProvider createProvider() {
        return new MainThreadSchedulerProvider();
    }

    public static MainThreadSchedulerProvider_Factory getInstance() {
        return INSTANCE;
    }

    public static MainThreadSchedulerProvider provideSchedulerProvider() {
        return new MainThreadSchedulerProvider();
    }
}
