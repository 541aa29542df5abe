package com.duowan.yytvmain.di.module;

import android.app.Application;
import android.content.Context;

import com.duowan.datacore.bizapi.feedback.FeedbackRepository;
import com.duowan.datacore.bizapi.home.HomeDataService;
import com.duowan.datacore.bizapi.login.LoginManager;
import com.duowan.datacore.bizapi.user.UserIdCallback;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.RepositoryImpl;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.yytvmain.MainThreadSchedulerProvider;
import com.duowan.yytvmain.home.cache.HomeInfoRepository;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.user.repository.UserInfoRepository;
import com.duowan.yytvmain.ui.DialogManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    /**
     * Kept for the component's lifetime; it serves both as the Context binding and as the
     * constructor argument for DialogManager.
     */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return application;
    }

    @Provides
    @Singleton
    BackgroundExecutor provideRepository(RepositoryImpl repository) {
        return repository;
    }

    @Provides
    @Singleton
    SchedulerProvider provideRepositoryStore(MainThreadSchedulerProvider repositoryStore) {
        return repositoryStore;
    }

    @Provides
    @Singleton
    HomeDataService provideHomeService(HomeInfoRepository homeDataService) {
        return homeDataService;
    }

    @Provides
    @Singleton
    LoginManager provideLoginService(LoginRepository loginService) {
        return loginService;
    }

    @Provides
    @Singleton
    UserIdCallback provideUserService(UserInfoRepository userService) {
        return userService;
    }

    @Provides
    @Singleton
    FeedbackRepository provideFeedbackService(com.duowan.yytvmain.feedback.FeedbackRepository feedbackService) {
        return feedbackService;
    }

    @Provides
    @Singleton
    DialogManager provideMainController() {
        // Creates a new DialogManager on each call; only the singleton scope on the component
        // keeps this to one per app.
        return new DialogManager(application);
    }
}
