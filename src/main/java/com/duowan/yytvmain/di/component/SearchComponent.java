/*
 * Activity-scoped Dagger component for the search screen that injects SearchActivity and
 * SearchFragment. It adds SearchModule's bindings and inherits whatever ActivityComponent
 * declares.
 */
package com.duowan.yytvmain.di.component;

import com.duowan.yytvmain.di.PerActivity;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.di.module.SearchModule;
import com.duowan.yytvmain.ui.search.SearchActivity;
import com.duowan.yytvmain.ui.search.SearchFragment;

import dagger.Component;

@PerActivity
@Component(modules = { ActivityModule.class, SearchModule.class },
        dependencies = AppComponent.class)
public interface SearchComponent extends ActivityComponent {
    void injectSearchActivity(SearchActivity activity);

    void injectSearchFragment(SearchFragment fragment);
}
