package com.duowan.yytvmain.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Gson from GsonModule.provideGson, the method annotated with the name
 * "gson". Each get() yields a new default Gson.
 */
public final class GsonFactory implements Factory<Gson> {
    private final GsonModule module;

    public GsonFactory(GsonModule module) {
        this.module = module;
    }

    @Override
    public final Gson get() {
        return proxyProvideGson(this.module);
    }

    public static GsonFactory create(GsonModule module) {
        return new GsonFactory(module);
    }

    public static Gson proxyProvideGson(GsonModule module) {
        // provideGson returns a new instance, so this check passes for the module shown.
        return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
