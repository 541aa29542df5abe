/*
 * Wires the follow, personal and history screens of the main area from an AppComponent. Four of
 * the five inject methods pass their target to a private helper, which sets fields through the
 * matching members injector. The only state is the AppComponent taken from the Builder, and every
 * dependency is read from it at injection time. Presenters and use cases are created anew on each
 * injection, and nothing is cached here, so each history use case gets its own HistoryRepository.
 */
package com.duowan.yytvmain.di.component;

import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.di.module.GsonModule;
import com.duowan.yytvmain.repository.history.HistoryRepository;
import com.duowan.yytvmain.ui.follow.FollowedLiveMainFragment;
import com.duowan.yytvmain.ui.follow.FollowedLiveMainFragment_MembersInjector;
import com.duowan.yytvmain.ui.history.HistoryLiveMainFragment;
import com.duowan.yytvmain.ui.history.HistoryLiveMainFragmentMembersInjector;
import com.duowan.yytvmain.ui.history.HistoryLiveMainPresenter;
import com.duowan.yytvmain.ui.history.HistoryShowComponent;
import com.duowan.yytvmain.ui.history.HistoryShowComponentMembersInjector;
import com.duowan.yytvmain.ui.history.HistoryShowPresenter;
import com.duowan.yytvmain.ui.history.loader.ClearHistoryUseCase;
import com.duowan.yytvmain.ui.history.loader.HistoryCountUseCase;
import com.duowan.yytvmain.ui.history.loader.LoadHistoryUseCase;
import com.duowan.yytvmain.ui.history.loader.LoadHistoryUseCaseFactory;
import com.duowan.yytvmain.ui.history.loader.SyncHistoryUseCase;
import com.duowan.yytvmain.ui.history.loader.SyncHistoryUseCaseFactory;
import com.duowan.yytvmain.ui.main.MainHeaderFragment;
import com.duowan.yytvmain.ui.personal.PersonalMainFragment;
import com.duowan.yytvmain.ui.personal.PersonalMainFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class FollowHistoryComponentImpl implements MainComponent {
  /**
   * Set once by initialize() from the Builder and never reassigned afterwards; build() has already
   * rejected a missing value, so every provider method below can call its getters without a null
   * check on the field itself.
   */
  private AppComponent appComponent;

  private FollowHistoryComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a load use case on every call from the background executor, the scheduler provider and
   * a new HistoryRepository. Arguments are evaluated left to right, so a null executor or
   * scheduler throws NullPointerException before the factory runs.
   */
  private LoadHistoryUseCase provideLoadHistoryUseCase() {
    return LoadHistoryUseCaseFactory.provideInstance(
        Preconditions.checkNotNull(
            appComponent.getBackgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        new HistoryRepository());
  }

  /**
   * Takes the same three inputs as the load use case but is built with a direct constructor call,
   * and its HistoryRepository is a separate instance from the ones given to the load and count use
   * cases.
   */
  private ClearHistoryUseCase provideClearHistoryUseCase() {
    return new ClearHistoryUseCase(
        Preconditions.checkNotNull(
            appComponent.getBackgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        new HistoryRepository());
  }

  /**
   * Evaluated last when HistoryLiveMainPresenter is assembled, so a null executor or scheduler
   * surfaces first from the load use case and this method is never reached.
   */
  private HistoryCountUseCase provideHistoryCountUseCase() {
    return new HistoryCountUseCase(
        Preconditions.checkNotNull(
            appComponent.getBackgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        new HistoryRepository());
  }

  /**
   * Argument order is load, clear, count. Three separate use cases and three separate repositories
   * are created for each presenter.
   */
  private HistoryLiveMainPresenter historyLiveMainMembers() {
    return new HistoryLiveMainPresenter(
        provideLoadHistoryUseCase(), provideClearHistoryUseCase(), provideHistoryCountUseCase());
  }

  /**
   * Called only from historyShowMembers(). Like the load use case, it is obtained through a static
   * factory rather than a constructor.
   */
  private SyncHistoryUseCase provideSyncHistoryUseCase() {
    return SyncHistoryUseCaseFactory.provideInstance(
        Preconditions.checkNotNull(
            appComponent.getBackgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        new HistoryRepository());
  }

  /**
   * Calls provideLoadHistoryUseCase() again, so HistoryShowPresenter gets a different
   * LoadHistoryUseCase from the one inside HistoryLiveMainPresenter.
   */
  private HistoryShowPresenter historyShowMembers() {
    return new HistoryShowPresenter(provideLoadHistoryUseCase(), provideSyncHistoryUseCase());
  }

  /**
   * Only the AppComponent is copied out, because the Builder holds nothing else.
   */
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void injectFollowedLiveMain(FollowedLiveMainFragment fragment) {
    injectFollowedLiveMainView(fragment);
  }

  @Override
  public void injectMainHeader(MainHeaderFragment mainHeaderFragment) {
  }

  @Override
  public void injectPersonalMain(PersonalMainFragment fragment) {
    injectPersonalMainView(fragment);
  }

  @Override
  public void injectHistoryLiveMain(HistoryLiveMainFragment fragment) {
    injectHistoryLiveMainView(fragment);
  }

  @Override
  public void injectHistoryShow(HistoryShowComponent component) {
    injectHistoryShowView(component);
  }

  /**
   * The login manager slot is filled from getLoginRepository(). A null return throws
   * NullPointerException.
   */
  private FollowedLiveMainFragment injectFollowedLiveMainView(FollowedLiveMainFragment instance) {
    FollowedLiveMainFragment_MembersInjector.injectLoginManager(
        instance,
        Preconditions.checkNotNull(
            appComponent.getLoginRepository(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The login manager slot gets getLoginRepository() and the user manager slot gets getUserIdCallback(),
   * in that order.
   */
  private PersonalMainFragment injectPersonalMainView(PersonalMainFragment instance) {
    PersonalMainFragment_MembersInjector.injectLoginManager(
        instance,
        Preconditions.checkNotNull(
            appComponent.getLoginRepository(),
            "Cannot return null from a non-@Nullable component method"));
    PersonalMainFragment_MembersInjector.injectUserManager(
        instance,
        Preconditions.checkNotNull(
            appComponent.getUserIdCallback(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private HistoryLiveMainFragment injectHistoryLiveMainView(HistoryLiveMainFragment instance) {
    // A new HistoryLiveMainPresenter, with its three new use cases, is built on every call, so no
    // presenter instance is shared between fragments.
    HistoryLiveMainFragmentMembersInjector.injectPresenter(instance, historyLiveMainMembers());
    return instance;
  }

  private HistoryShowComponent injectHistoryShowView(HistoryShowComponent instance) {
    HistoryShowComponentMembersInjector.injectPresenter(instance, historyShowMembers());
    return instance;
  }

  /**
   * Collects the AppComponent before construction. appComponent(...) rejects null at once, and
   * build() rejects a Builder on which it was never called, so both mistakes fail at setup rather
   * than at the first injection.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    @Deprecated
    public Builder dialogDelegate(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    @Deprecated
    public Builder historyModule(GsonModule historyModule) {
      Preconditions.checkNotNull(historyModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Returns the instance typed as MainComponent. For example, builder().build() with no setters
     * called throws IllegalStateException whose message begins with AppComponent's canonical class
     * name.
     */
    public MainComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FollowHistoryComponentImpl(this);
    }
  }
}
