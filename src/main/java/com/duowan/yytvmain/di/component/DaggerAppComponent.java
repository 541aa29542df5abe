/*
 * Implements the application graph in Dagger's generated style. Construction wires one lazily
 * cached provider per binding, getters read those providers, and private helpers push the cached
 * objects into activities, fragments and the feedback presenter through their members injectors. A
 * component is obtained only through Builder, which demands an AppModule and hands it to each
 * module-backed factory. Because every provider is wrapped in DoubleCheck, each binding is created
 * at most once per component, on first request, and all consumers share that instance.
 */
package com.duowan.yytvmain.di.component;

import android.content.Context;

import com.duowan.datacore.bizapi.feedback.FeedbackRepository;
import com.duowan.datacore.bizapi.home.HomeDataService;
import com.duowan.datacore.bizapi.user.UserIdCallback;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.RepositoryImpl;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.scheduling.SourceFactory;
import com.duowan.yytvmain.MainThreadSchedulerProvider;
import com.duowan.yytvmain.MainThreadSchedulerProvider_Factory;
import com.duowan.yytvmain.feedback.FeedbackRepositoryFactory;
import com.duowan.yytvmain.home.cache.HomeInfoRepository;
import com.duowan.yytvmain.home.cache.HomeInfoRepositoryFactory;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.login.UserHolderFactory;
import com.duowan.yytvmain.user.repository.UserInfoRepository;
import com.duowan.yytvmain.user.repository.UserInfoRepositoryFactory;
import com.duowan.yytvmain.di.module.AppModule;
import com.duowan.yytvmain.di.module.ContextFactory;
import com.duowan.yytvmain.di.module.FeedbackServiceFactory;
import com.duowan.yytvmain.di.module.HomeServiceFactory;
import com.duowan.yytvmain.di.module.MainControllerFactory;
import com.duowan.yytvmain.di.module.RepositoryFactory;
import com.duowan.yytvmain.di.module.RepositoryStoreFactory;
import com.duowan.yytvmain.di.module.UserServiceFactory;
import com.duowan.yytvmain.ui.BaseActivity;
import com.duowan.yytvmain.ui.BaseActivityMembersInjector;
import com.duowan.yytvmain.ui.BaseDialogFragment;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.DialogManager;
import com.duowan.yytvmain.ui.feedback.FeedbackPresenter;
import com.duowan.yytvmain.ui.feedback.FeedbackPresenter_MembersInjector;
import com.duowan.yytvmain.ui.follow.FollowedLiveMainFragment;
import com.duowan.yytvmain.ui.follow.FollowedLiveMainFragment_MembersInjector;
import com.duowan.yytvmain.ui.login.AuthInputLoginFragment;
import com.duowan.yytvmain.ui.login.AuthInputLoginFragmentMembersInjector;
import com.duowan.yytvmain.ui.login.LoginNextVerifyFragment;
import com.duowan.yytvmain.ui.login.LoginNextVerifyFragmentMembersInjector;
import com.duowan.yytvmain.ui.login.QRCodeLoginFragment;
import com.duowan.yytvmain.ui.login.QRCodeLoginFragmentMembersInjector;
import com.duowan.yytvmain.ui.personal.PersonalMainFragment;
import com.duowan.yytvmain.ui.personal.PersonalMainFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<RepositoryImpl> sourceFactoryProvider;

  /**
   * Holds the BackgroundExecutor that getBackgroundExecutor returns; RepositoryFactory builds it
   * from the cached RepositoryImpl in sourceFactoryProvider.
   */
  private Provider<BackgroundExecutor> repositoryProvider;

  private Provider<MainThreadSchedulerProvider> mainThreadSchedulerProvider;

  /**
   * Holds the SchedulerProvider that getSchedulerProvider returns, built by RepositoryStoreFactory
   * around the cached MainThreadSchedulerProvider.
   */
  private Provider<SchedulerProvider> repositoryStoreProvider;

  private Provider<HomeInfoRepository> homeInfoRepositoryProvider;

  private Provider<HomeDataService> homeServiceProvider;

  private Provider<UserInfoRepository> userInfoRepositoryProvider;

  private Provider<UserIdCallback> userServiceProvider;

  private Provider<LoginRepository> loginRepositoryProvider;

  private Provider<DialogManager> mainControllerProvider;

  /**
   * The type is fully qualified because the app's own feedback repository shares its simple name
   * with the datacore FeedbackRepository that getFeedbackService returns.
   */
  private Provider<com.duowan.yytvmain.feedback.FeedbackRepository> feedbackRepositoryProvider;

  private Provider<FeedbackRepository> feedbackServiceProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory receives the provider fields of its dependencies, so a dependency must be
   * assigned before anything that reads it. Moving a line above the field it reads would hand that
   * factory a still-null field.
   */
  private void initialize(final Builder builder) {

    // The chain runs userInfoRepository, then userService, then loginRepository. The login
    // repository therefore wraps the same user service that getUserIdCallback returns.
    this.userInfoRepositoryProvider = DoubleCheck.provider(UserInfoRepositoryFactory.create());

    this.userServiceProvider =
        DoubleCheck.provider(UserServiceFactory.create(builder.module, userInfoRepositoryProvider));

    this.loginRepositoryProvider = DoubleCheck.provider(UserHolderFactory.create(userServiceProvider));

    // The feedback service is built on the single cached FeedbackRepository, so every
    // FeedbackPresenter sees the same repository.
    this.feedbackRepositoryProvider = DoubleCheck.provider(FeedbackRepositoryFactory.create());

    this.feedbackServiceProvider =
        DoubleCheck.provider(FeedbackServiceFactory.create(builder.module, feedbackRepositoryProvider));

    // The context, executor, scheduler, home and dialog chains do not read the user or feedback
    // providers, so their order relative to those chains does not matter.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.module));

    this.sourceFactoryProvider = DoubleCheck.provider(SourceFactory.getInstance());

    // The executor depends on the cached RepositoryImpl, so sourceFactoryProvider must already be
    // assigned.
    this.repositoryProvider =
        DoubleCheck.provider(RepositoryFactory.create(builder.module, sourceFactoryProvider));

    this.mainThreadSchedulerProvider = DoubleCheck.provider(MainThreadSchedulerProvider_Factory.getInstance());

    // The scheduler provider wraps the cached main-thread scheduler, so
    // mainThreadSchedulerProvider must be assigned first.
    this.repositoryStoreProvider =
        DoubleCheck.provider(RepositoryStoreFactory.create(builder.module, mainThreadSchedulerProvider));

    this.homeInfoRepositoryProvider = DoubleCheck.provider(HomeInfoRepositoryFactory.getInstance());

    // HomeServiceFactory wraps the cached HomeInfoRepository, so getHomeService returns a service
    // built over that one repository.
    this.homeServiceProvider = DoubleCheck.provider(HomeServiceFactory.create(builder.module, homeInfoRepositoryProvider));

    // This provider reads only the module, so its place in the sequence is free.
    this.mainControllerProvider =
        DoubleCheck.provider(MainControllerFactory.create(builder.module));
  }

  @Override
  public void injectActivity(BaseActivity baseActivity) {
    // The helper hands the activity the cached LoginRepository.
    injectActivityHelper(baseActivity);
  }

  @Override
  public void injectFragment(BaseFragment baseFragment) {}

  @Override
  public void injectDialogFragment(BaseDialogFragment baseDialogFragment) {}

  @Override
  public void injectFeedback(FeedbackPresenter feedbackPresenter) {
    injectFeedbackPresenter(feedbackPresenter);
  }

  @Override
  public void injectAuthInputLogin(AuthInputLoginFragment fragment) {
    injectAuthInputLoginFragment(fragment);
  }

  @Override
  public void injectQRCodeLogin(QRCodeLoginFragment qrCodeLoginFragment) {
    injectQRCodeLoginFragment(qrCodeLoginFragment);
  }

  @Override
  public void injectLoginNextVerify(LoginNextVerifyFragment loginNextVerifyFragment) {
    injectLoginNextVerifyFragment(loginNextVerifyFragment);
  }

  @Override
  public void injectFollowedLiveMain(FollowedLiveMainFragment mFollowedLiveMainFragment) {
    injectFollowedLiveMainFragment(mFollowedLiveMainFragment);
  }

  @Override
  public void injectPersonalMain(PersonalMainFragment personalMainFragment) {
    injectPersonalMainFragment(personalMainFragment);
  }

  @Override
  public Context getContext() {
    // The module-supplied Context is cached after the first call, so later calls return the same
    // object.
    return contextProvider.get();
  }

  @Override
  public BackgroundExecutor getBackgroundExecutor() {
    return repositoryProvider.get();
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    return repositoryStoreProvider.get();
  }

  @Override
  public HomeDataService getHomeService() {
    return homeServiceProvider.get();
  }

  @Override
  public LoginRepository getLoginRepository() {
    // This is the same instance that the injection helpers give to BaseActivity and to the login,
    // follow and personal fragments.
    return loginRepositoryProvider.get();
  }

  @Override
  public UserIdCallback getUserIdCallback() {
    // This is the cached user service that loginRepositoryProvider was built from, so both getters
    // lead to the same user service object.
    return userServiceProvider.get();
  }

  @Override
  public FeedbackRepository getFeedbackService() {
    return feedbackServiceProvider.get();
  }

  @Override
  public DialogManager getDialogManager() {
    return mainControllerProvider.get();
  }

  /**
   * Each helper calls get() at injection time, so the first injection builds the cached object and
   * its dependency chain. For example, injecting a BaseActivity first creates UserInfoRepository,
   * then the user service, then the LoginRepository.
   */
  private BaseActivity injectActivityHelper(BaseActivity instance) {
    BaseActivityMembersInjector.injectComponent(instance, loginRepositoryProvider.get());
    return instance;
  }

  private FeedbackPresenter injectFeedbackPresenter(FeedbackPresenter instance) {
    // The feedback service is built on the cached app FeedbackRepository, so every presenter
    // injected by this component shares it.
    FeedbackPresenter_MembersInjector.injectService(instance, feedbackServiceProvider.get());
    return instance;
  }

  private AuthInputLoginFragment injectAuthInputLoginFragment(AuthInputLoginFragment instance) {
    AuthInputLoginFragmentMembersInjector.injectLoginRepository(
        instance, loginRepositoryProvider.get());
    return instance;
  }

  private QRCodeLoginFragment injectQRCodeLoginFragment(QRCodeLoginFragment instance) {
    QRCodeLoginFragmentMembersInjector.injectLoginRepository(
        instance, loginRepositoryProvider.get());
    return instance;
  }

  private LoginNextVerifyFragment injectLoginNextVerifyFragment(LoginNextVerifyFragment instance) {
    LoginNextVerifyFragmentMembersInjector.injectLoginRepository(
        instance, loginRepositoryProvider.get());
    return instance;
  }

  private FollowedLiveMainFragment injectFollowedLiveMainFragment(
      FollowedLiveMainFragment instance) {
    FollowedLiveMainFragment_MembersInjector.injectLoginManager(
        instance, loginRepositoryProvider.get());
    return instance;
  }

  private PersonalMainFragment injectPersonalMainFragment(PersonalMainFragment instance) {
    PersonalMainFragment_MembersInjector.injectLoginManager(
        instance, loginRepositoryProvider.get());
    PersonalMainFragment_MembersInjector.injectUserManager(instance, userServiceProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule module;

    private Builder() {}

    /**
     * A missing module fails here, before any provider is built, with an IllegalStateException
     * naming com.duowan.yytvmain.di.module.AppModule.
     */
    public AppComponent build() {
      if (module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Null is rejected at once, so build() only has to detect the unset case; calling the method
     * twice keeps the last module.
     */
    public Builder setModule(AppModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
