package com.duowan.yytvmain.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for GsonModule.provideGsonSecondary, the method annotated with the name "gson2".
 * Each get() builds a Gson separate from the one GsonFactory returns.
 */
public final class SecondaryGsonFactory implements Factory<Gson> {
    private final GsonModule module;

    public SecondaryGsonFactory(GsonModule module) {
        this.module = module;
    }

    @Override
    public final Gson get() {
        return proxyProvideGsonSecondary(this.module);
    }

    public static SecondaryGsonFactory create(GsonModule module) {
        return new SecondaryGsonFactory(module);
    }

    public static Gson proxyProvideGsonSecondary(GsonModule module) {
        // provideGsonSecondary returns a new instance, so for the module shown the check does not
        // fail.
        return Preconditions.checkNotNull(module.provideGsonSecondary(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
