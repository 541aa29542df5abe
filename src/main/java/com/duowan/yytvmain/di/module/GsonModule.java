package com.duowan.yytvmain.di.module;

import com.duowan.yytvmain.di.Producer;
import com.google.gson.Gson;

import dagger.Provides;

/**
 * Dagger module with two Gson providers, each carrying a different Producer name and each
 * returning a new default Gson on every call.
 */
@dagger.Module
public class GsonModule {

    @Producer(name = "gson")
    @Provides
    public Gson provideGson() {
        return new Gson();
    }

    @Producer(name = "gson2")
    @Provides
    public Gson provideGsonSecondary() {
        return new Gson();
    }

}
