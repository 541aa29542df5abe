/*
 * Hosts the search screen. onCreate builds a SearchComponent from the app component and the dialog
 * delegate, injects the activity with it, sets the layout, and installs a colour-border focus
 * highlight if none exists yet. The component is handed out through Provider.getComponent to code
 * that asks the host for it.
 */
package com.duowan.yytvmain.ui.search;

import android.os.Bundle;

import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.di.Provider;
import com.duowan.yytvmain.di.component.SearchComponent;
import com.duowan.yytvmain.di.component.SearchComponentImpl;
import com.duowan.yytvmain.ui.BaseActivity;

public class SearchActivity extends BaseActivity implements Provider {

    private SearchComponent searchComponent;

    @Override
    public Object getComponent() {
        return getSearchComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component is built before injection and before setContentView, so anything the
        // layout creates that calls getComponent finds it already set.
        buildComponent();
        getSearchComponent().injectSearchActivity(this);
        setContentView(R.layout.activity_search);
        // A focus manager is built only when the base class has none yet; its border and its
        // shadow both use tv_color_1.
        if (focusManager == null) {
            focusManager = new FocusHelper.FocusBuilder()
                    .asColorBorder()
                    .borderColor(getResources().getColor(R.color.tv_color_1)).borderWidth(1, 1.5f)
                    .shadowColor(getResources().getColor(R.color.tv_color_1)).shadowWidth(1, 4.5f)
                    .build(this);
        }
    }

    private void buildComponent() {
        searchComponent = SearchComponentImpl
                .builder()
                .appComponent(getAppComponent())
                .dialogDelegate(getDialogDelegate())
                .build();
    }

    public SearchComponent getSearchComponent() {
        return this.searchComponent;
    }

}
