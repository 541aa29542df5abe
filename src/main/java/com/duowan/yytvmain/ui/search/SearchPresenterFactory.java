/*
 * Dagger factory for SearchPresenter. Every get() asks both providers for their values and builds
 * a new presenter from them.
 */
package com.duowan.yytvmain.ui.search;

import com.duowan.yytvmain.ui.search.hotword.HotWordRepository;
import com.duowan.yytvmain.ui.search.data.SearchUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPresenterFactory implements Factory<SearchPresenter> {


    private final Provider<SearchUseCase> searchUseCaseProvider;

    private final Provider<HotWordRepository> hotWordRepositoryProvider;

    public SearchPresenterFactory(Provider<SearchUseCase> searchUseCaseProvider, Provider<HotWordRepository> hotWordRepositoryProvider) {

        this.searchUseCaseProvider = searchUseCaseProvider;
        this.hotWordRepositoryProvider = hotWordRepositoryProvider;
    }

    public final SearchPresenter createInstance() {
        // Arguments follow the constructor's order: search use case first, then hot-word
        // repository.
        return new SearchPresenter(this.searchUseCaseProvider.get(), this.hotWordRepositoryProvider.get()
        );
    }


    /**
     * Static entry point that wraps the two providers in a new factory.
     */
    public static SearchPresenterFactory create(Provider<SearchUseCase> searchUseCaseProvider, Provider<HotWordRepository> hotWordRepositoryProvider) {
        return new SearchPresenterFactory(searchUseCaseProvider, hotWordRepositoryProvider);
    }

    @Override
    public SearchPresenter get() {
        return createInstance();
    }
}
