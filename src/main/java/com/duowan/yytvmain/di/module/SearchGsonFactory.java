package com.duowan.yytvmain.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Gson provided by SearchModule. Each get() calls provideSearchGson and
 * receives a new default Gson.
 */
public final class SearchGsonFactory implements Factory<Gson> {
    private final SearchModule module;

    public SearchGsonFactory(SearchModule module) {
        this.module = module;
    }

    @Override
    public final Gson get() {
        return proxyProvideSearchGson(this.module);
    }

    public static SearchGsonFactory create(SearchModule module) {
        return new SearchGsonFactory(module);
    }

    public static Gson proxyProvideSearchGson(SearchModule module) {
        // provideSearchGson returns a newly constructed Gson, so this check passes for the module
        // shown.
        return Preconditions.checkNotNull(module.provideSearchGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
