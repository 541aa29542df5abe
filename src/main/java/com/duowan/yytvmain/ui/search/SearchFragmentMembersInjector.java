/*
 * Dagger members injector for SearchFragment. injectMembers pulls a SearchPresenter from its
 * provider and writes it straight into the fragment's package-private searchPresenter field, which
 * requires this class to share the fragment's package.
 */
package com.duowan.yytvmain.ui.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragmentMembersInjector implements MembersInjector<SearchFragment> {
    private final Provider<SearchPresenter> presenterProvider;

    public SearchFragmentMembersInjector(Provider<SearchPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SearchFragment> create(Provider<SearchPresenter> presenterProvider) {
        return new SearchFragmentMembersInjector(presenterProvider);
    }

    @Override
    public final void injectMembers(SearchFragment instance) {
        this.injectFragment(instance);
    }

    public final void injectFragment(SearchFragment fragment) {
        injectPresenter(fragment, presenterProvider.get());
    }

    /**
     * Static, so a presenter can be set on a fragment directly without going through the provider.
     */
    public static void injectPresenter(SearchFragment instance, SearchPresenter presenter) {
        instance.searchPresenter = presenter;
    }

}
