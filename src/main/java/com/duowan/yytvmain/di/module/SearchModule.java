package com.duowan.yytvmain.di.module;

import com.duowan.datacore.bizapi.search.SearchRepository;
import com.duowan.yytvmain.ui.search.data.SearchRepositoryImpl;
import com.google.gson.Gson;

import dagger.Provides;

/**
 * Search-screen Dagger module that binds SearchRepository to the injected SearchRepositoryImpl and
 * supplies a Gson. Neither binding is scoped, so each request is resolved again.
 */
@dagger.Module
public class SearchModule {
    @Provides
    SearchRepository provideSearchService(SearchRepositoryImpl searchService) {
        return searchService;
    }

    @Provides
    public Gson provideSearchGson() {
        return new Gson();
    }
}
