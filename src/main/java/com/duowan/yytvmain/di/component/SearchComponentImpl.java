/*
 * Sets up the search screen. The search fragment gets a SearchPresenter built from a search use
 * case and a hot word repository, and the search activity gets the login repository through
 * BaseActivityMembersInjector. SearchModule's Gson goes into a SearchRepositoryImpl, which is
 * passed with the module to SearchServiceFactory to obtain the SearchRepository that both
 * collaborators use, each running on the app-wide executor and scheduler. The state is the
 * AppComponent, the SearchModule and a DoubleCheck-cached activity provider.
 */
package com.duowan.yytvmain.di.component;

import android.app.Activity;

import com.duowan.datacore.bizapi.search.SearchRepository;
import com.duowan.yytvmain.di.module.ActivityFactory;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.di.module.SearchGsonFactory;
import com.duowan.yytvmain.di.module.SearchModule;
import com.duowan.yytvmain.di.module.SearchServiceFactory;
import com.duowan.yytvmain.ui.BaseActivityMembersInjector;
import com.duowan.yytvmain.ui.search.SearchActivity;
import com.duowan.yytvmain.ui.search.SearchFragment;
import com.duowan.yytvmain.ui.search.SearchFragmentMembersInjector;
import com.duowan.yytvmain.ui.search.SearchPresenter;
import com.duowan.yytvmain.ui.search.hotword.HotWordRepository;
import com.duowan.yytvmain.ui.search.hotword.HotWordRepositoryFactory;
import com.duowan.yytvmain.ui.search.data.SearchRepositoryImpl;
import com.duowan.yytvmain.ui.search.data.SearchUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchComponentImpl implements SearchComponent {
  private Provider<Activity> activityProvider;

  /**
   * Never null after construction, because build() substitutes new SearchModule() when none was
   * set. Both search factories read from it.
   */
  private SearchModule searchModule;

  private AppComponent appComponent;

  private SearchComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private SearchRepositoryImpl provideSearchProvider() {
    // SearchGsonFactory is asked for the module's Gson on every call, and nothing is cached in
    // this class.
    return new SearchRepositoryImpl(SearchGsonFactory.proxyProvideSearchGson(searchModule));
  }

  /**
   * Each call builds a new SearchRepositoryImpl, so searchPresenterA() and searchPresenterB() each
   * get their own within a single injection.
   */
  private SearchRepository provideSearchService() {
    return SearchServiceFactory.proxyProvideSearchService(
        searchModule, provideSearchProvider());
  }

  private SearchUseCase searchPresenterA() {
    return new SearchUseCase(
        Preconditions.checkNotNull(
            appComponent.getBackgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        provideSearchService());
  }

  private HotWordRepository searchPresenterB() {
    return HotWordRepositoryFactory.newHotWordRepository(
        Preconditions.checkNotNull(
            appComponent.getBackgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        provideSearchService());
  }

  /**
   * searchPresenterA() is evaluated first, so its chain of module, Gson and repository runs before
   * the hot word repository's. A null executor therefore surfaces from the search use case.
   */
  private SearchPresenter searchMembers() {
    return new SearchPresenter(searchPresenterA(), searchPresenterB());
  }

  private void initialize(final Builder builder) {
    this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
    this.appComponent = builder.appComponent;
    this.searchModule = builder.searchModule;
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public void injectSearchActivity(SearchActivity activity) {
    injectSearchActivityView(activity);
  }

  @Override
  public void injectSearchFragment(SearchFragment fragment) {
    injectSearchFragmentView(fragment);
  }

  private SearchActivity injectSearchActivityView(SearchActivity instance) {
    BaseActivityMembersInjector.injectComponent(
        instance,
        Preconditions.checkNotNull(
            appComponent.getLoginRepository(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SearchFragment injectSearchFragmentView(SearchFragment instance) {
    SearchFragmentMembersInjector.injectPresenter(instance, searchMembers());
    return instance;
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private SearchModule searchModule;

    private Builder() {}

    public Builder dialogDelegate(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * ActivityModule is checked before AppComponent. The SearchModule default is written onto the
     * Builder itself, so a Builder reused after build() keeps that default module.
     */
    public SearchComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SearchComponentImpl(this);
    }
  }
}
