/*
 * Dagger members injector for SearchActivity. Each injectMembers call takes a value from the
 * LoginRepository provider and passes it, with the activity, to
 * BaseActivityMembersInjector.injectComponent.
 */
package com.duowan.yytvmain.ui.search;

import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.ui.BaseActivityMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivityMembersInjector implements MembersInjector<SearchActivity> {
    private final Provider<LoginRepository> injectorProvider;

    public SearchActivityMembersInjector(Provider<LoginRepository> injectorProvider) {
        this.injectorProvider = injectorProvider;
    }

    public static MembersInjector<SearchActivity> create(Provider<LoginRepository> injectorProvider) {
        return new SearchActivityMembersInjector(injectorProvider);
    }

    @Override
    public final void injectMembers(SearchActivity instance) {
        this.injectActivity(instance);
    }

    public final void injectActivity(SearchActivity activity) {
        // The provider is asked on every injection, so its scoping decides whether activities
        // share one repository.
        BaseActivityMembersInjector.injectComponent(activity, injectorProvider.get());
    }

}
