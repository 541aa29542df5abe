/*
 * Builds the home screen's presenters and use cases from an AppComponent and exposes the current
 * Activity through a cached provider. Each inject method passes its target to a private helper.
 * The helper creates fresh use cases from the home service, background executor and scheduler
 * provider, wraps them in a presenter where one is needed, and sets them through the matching
 * members injector. The Builder needs both an ActivityModule and an AppComponent before build().
 * No presenter or use case is reused across injections.
 */
package com.duowan.yytvmain.di.component;

import android.app.Activity;

import com.duowan.yytvmain.di.module.ActivityFactory;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.di.module.EmptyModule;
import com.duowan.yytvmain.repository.follow.FollowLiveRepository;
import com.duowan.yytvmain.ui.BaseActivityMembersInjector;
import com.duowan.yytvmain.ui.exit.ExitDialogComponent;
import com.duowan.yytvmain.ui.exit.ExitDialogInjector;
import com.duowan.yytvmain.ui.follow.domain.LiveInfoUseCase;
import com.duowan.yytvmain.ui.follow.domain.LiveInfoUseCaseFactory;
import com.duowan.yytvmain.ui.follow.domain.LiveItemUseCase;
import com.duowan.yytvmain.ui.follow.domain.LiveItemUseCaseFactory;
import com.duowan.yytvmain.ui.home.HomeContentFragment;
import com.duowan.yytvmain.ui.home.HomeContentFragment_MembersInjector;
import com.duowan.yytvmain.ui.home.HomeTabFragment;
import com.duowan.yytvmain.ui.home.HomeTabFragment_MembersInjector;
import com.duowan.yytvmain.ui.home.presenter.HomeConfigUseCase;
import com.duowan.yytvmain.ui.home.presenter.HomeConfigUseCaseFactory;
import com.duowan.yytvmain.ui.home.presenter.HomeContentPresenter;
import com.duowan.yytvmain.ui.home.presenter.HomeContentUseCase;
import com.duowan.yytvmain.ui.home.presenter.HomeContentUseCaseFactory;
import com.duowan.yytvmain.ui.home.presenter.HomeTabPresenter;
import com.duowan.yytvmain.ui.home.presenter.HomeTabUseCase;
import com.duowan.yytvmain.ui.home.presenter.HomeTabUseCaseFactory;
import com.duowan.yytvmain.ui.live.switchlive.SwitchLivePresenter;
import com.duowan.yytvmain.ui.live.switchlive.SwitchLivePresenterMembersInjector;
import com.duowan.yytvmain.ui.main.MainActivity;
import com.duowan.yytvmain.ui.main.MainActivity_MembersInjector;
import com.duowan.yytvmain.ui.main.MainPresenter;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLivePresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeComponentImpl implements HomeComponent {
  /**
   * Wrapped in DoubleCheck, so the Activity is obtained from the ActivityFactory provider on the
   * first activity() call, and that same instance is returned on later calls for this component's
   * lifetime.
   */
  private Provider<Activity> activityProvider;

  private AppComponent appComponent;

  private HomeComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a HomeTabUseCase built from the home service, executor and scheduler, in that order. A
   * null from any getter throws NullPointerException before the factory is called.
   */
  private HomeTabUseCase provideHomeTabPresenter() {
    return HomeTabUseCaseFactory.newInstance(
        Preconditions.checkNotNull(
            appComponent.getHomeService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getBackgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private HomeTabPresenter homeTabMembers() {
    return new HomeTabPresenter(provideHomeTabPresenter());
  }

  /**
   * Called from two places, homeContentMembers() for the content fragment and
   * injectSwitchLiveView() for SwitchLivePresenter. The factory runs again on each call.
   */
  private HomeContentUseCase provideHomeContentPresenter() {
    return HomeContentUseCaseFactory.newInstance(
        Preconditions.checkNotNull(
            appComponent.getHomeService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getBackgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private HomeContentPresenter homeContentMembers() {
    return new HomeContentPresenter(provideHomeContentPresenter());
  }

  /**
   * Pairs the executor and scheduler with a new FollowLiveRepository. Its only caller fills
   * SwitchLivePresenter's follow slot.
   */
  private LiveInfoUseCase provideLiveFollowPresenter() {
    return LiveInfoUseCaseFactory.newInstance(
        Preconditions.checkNotNull(
            appComponent.getBackgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        new FollowLiveRepository());
  }

  /**
   * The argument order differs from the home tab and content use cases: executor, then scheduler,
   * then home service.
   */
  private HomeConfigUseCase provideMainPresenter() {
    return HomeConfigUseCaseFactory.newInstance(
        Preconditions.checkNotNull(
            appComponent.getBackgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getHomeService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private MainPresenter mainMembers() {
    return new MainPresenter(provideMainPresenter());
  }

  /**
   * Built the same way as provideLiveFollowPresenter(), but through LiveItemUseCaseFactory, and
   * again with its own FollowLiveRepository.
   */
  private LiveItemUseCase provideSwitchLivePresenter() {
    return LiveItemUseCaseFactory.newInstance(
        Preconditions.checkNotNull(
            appComponent.getBackgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        new FollowLiveRepository());
  }

  /**
   * The exit dialog receives a RecommendLivePresenter backed by a live item use case. A new one is
   * created on each injection.
   */
  private RecommendLivePresenter exitDialogMembers() {
    return new RecommendLivePresenter(provideSwitchLivePresenter());
  }

  private void initialize(final Builder builder) {
    // The module reference is handed to the factory here. DoubleCheck defers the factory's get()
    // until activity() is first called and then keeps the result.
    this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
    this.appComponent = builder.appComponent;
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public void injectHomeTabFragment(HomeTabFragment fragment) {
    injectHomeTab(fragment);
  }

  @Override
  public void injectHomeContentFragment(HomeContentFragment fragment) {
    injectHomeContent(fragment);
  }

  @Override
  public void injectSwitchLive(SwitchLivePresenter presenter) {
    injectSwitchLiveView(presenter);
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    injectMain(mainActivity);
  }

  @Override
  public void injectExitDialog(ExitDialogComponent exitDialogComponent) {
    injectExitDialogView(exitDialogComponent);
  }

  private HomeTabFragment injectHomeTab(HomeTabFragment instance) {
    HomeTabFragment_MembersInjector.injectPresenter(instance, homeTabMembers());
    return instance;
  }

  private HomeContentFragment injectHomeContent(HomeContentFragment instance) {
    HomeContentFragment_MembersInjector.injectPresenter(instance, homeContentMembers());
    return instance;
  }

  private SwitchLivePresenter injectSwitchLiveView(SwitchLivePresenter instance) {
    // The home presenter slot receives a HomeContentUseCase and the follow presenter slot receives
    // a LiveInfoUseCase, not presenter objects. The home content use case is set before the follow
    // one.
    SwitchLivePresenterMembersInjector.injectHomePresenter(
        instance, provideHomeContentPresenter());
    SwitchLivePresenterMembersInjector.injectFollowPresenter(
        instance, provideLiveFollowPresenter());
    return instance;
  }

  private MainActivity injectMain(MainActivity instance) {
    // The login repository is set first, then the MainPresenter. If getLoginRepository() returns
    // null, the exception is thrown before any MainPresenter or HomeConfigUseCase is built.
    BaseActivityMembersInjector.injectComponent(
        instance,
        Preconditions.checkNotNull(
            appComponent.getLoginRepository(),
            "Cannot return null from a non-@Nullable component method"));
    MainActivity_MembersInjector.injectPresenter(instance, mainMembers());
    return instance;
  }

  private ExitDialogComponent injectExitDialogView(ExitDialogComponent instance) {
    ExitDialogInjector.injectExitDialog(instance, exitDialogMembers());
    return instance;
  }

  /**
   * Needs two values: dialogDelegate(...) supplies the ActivityModule behind activity(), and
   * appComponent(...) supplies every other dependency.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    @Deprecated
    public Builder setHomeModule(EmptyModule emptyModule) {
      Preconditions.checkNotNull(emptyModule);
      return this;
    }

    public Builder dialogDelegate(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * ActivityModule is checked first, so a Builder with neither value set reports the
     * ActivityModule as missing.
     */
    public HomeComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new HomeComponentImpl(this);
    }
  }
}
