package com.duowan.yytvmain.di.module;

import com.duowan.datacore.bizapi.search.SearchRepository;
import com.duowan.yytvmain.ui.search.data.SearchRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that exposes SearchRepositoryImpl as SearchRepository. Each get() first asks the
 * provider for an implementation, then passes it through SearchModule.provideSearchService, which
 * returns it as is. Since this factory stores nothing, instance sharing depends on the provider
 * passed to create().
 */
public final class SearchServiceFactory implements Factory<SearchRepository> {
    private final SearchModule module;
    private final Provider<SearchRepositoryImpl> provider;

    public SearchServiceFactory(SearchModule module, Provider<SearchRepositoryImpl> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final SearchRepository get() {
        return proxyProvideSearchService(this.module, this.provider.get());
    }

    public static SearchServiceFactory create(SearchModule module, Provider<SearchRepositoryImpl> provider) {
        return new SearchServiceFactory(module, provider);
    }

    public static SearchRepository proxyProvideSearchService(SearchModule module, SearchRepositoryImpl searchService) {
        // Throws NullPointerException with this message when the provider returns null.
        return Preconditions.checkNotNull(module.provideSearchService(searchService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
