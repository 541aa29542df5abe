/*
 * Fills a LiveInfoPresenter's login and user service fields from the AppComponent, which is the
 * component's only state. injectLiveInfo delegates to a private helper that calls both getters at
 * injection time, so each injection receives whatever AppComponent returns at that moment.
 */
package com.duowan.yytvmain.di.component;

import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.ui.live.liveinfo.LiveInfoPresenter;
import com.duowan.yytvmain.ui.live.liveinfo.LiveInfoPresenterMembersInjector;

import dagger.internal.Preconditions;

public final class LiveInfoComponentImpl implements LiveInfoComponent2 {
  /**
   * Copied from the Builder in initialize() and never reassigned. build() ensures it is non-null
   * before the constructor runs.
   */
  private AppComponent appComponent;

  private LiveInfoComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void injectLiveInfo(LiveInfoPresenter presenter) {
    injectLiveInfoMembers(presenter);
  }

  /**
   * The login service slot is filled from getLoginRepository() and the user service slot from
   * getUserIdCallback(). A null from either getter throws NullPointerException.
   */
  private LiveInfoPresenter injectLiveInfoMembers(LiveInfoPresenter instance) {
    LiveInfoPresenterMembersInjector.injectLoginService(
        instance,
        Preconditions.checkNotNull(
            appComponent.getLoginRepository(),
            "Cannot return null from a non-@Nullable component method"));
    LiveInfoPresenterMembersInjector.injectUserService(
        instance,
        Preconditions.checkNotNull(
            appComponent.getUserIdCallback(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    @Deprecated
    public Builder liveInfoModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Returns the LiveInfoComponent2 interface. Only an AppComponent is required, and omitting it
     * throws IllegalStateException whose message begins with AppComponent's canonical class name.
     */
    public LiveInfoComponent2 build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LiveInfoComponentImpl(this);
    }
  }
}
