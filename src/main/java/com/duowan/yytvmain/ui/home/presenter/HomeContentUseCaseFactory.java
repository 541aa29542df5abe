/*
 * Dagger factory for HomeContentUseCase, taking providers for the home data service, background
 * executor and scheduler provider in the constructor's order. get draws from every provider on
 * each call and returns a new use case each time. create wraps the providers. newInstance builds
 * directly from resolved dependencies, and because it is public, code outside the package can
 * reach the package-private constructor through it.
 */
package com.duowan.yytvmain.ui.home.presenter;

import com.duowan.datacore.bizapi.home.HomeDataService;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeContentUseCaseFactory implements Factory<HomeContentUseCase> {
    private final Provider<HomeDataService> homeRepositoryProvider;
    private final Provider<BackgroundExecutor> executorProvider;
    private final Provider<SchedulerProvider> threadProvider;

    public HomeContentUseCaseFactory(Provider<HomeDataService> homeRepositoryProvider, Provider<BackgroundExecutor> executorProvider, Provider<SchedulerProvider> threadProvider) {
        this.homeRepositoryProvider = homeRepositoryProvider;
        this.executorProvider = executorProvider;
        this.threadProvider = threadProvider;
    }

    @Override
    public final HomeContentUseCase get() {
        // The service comes first here, matching this constructor, unlike in HomeConfigUseCase's
        // factory.
        return new HomeContentUseCase(homeRepositoryProvider.get(), executorProvider.get(), threadProvider.get());
    }

    public static HomeContentUseCaseFactory create(Provider<HomeDataService> homeRepositoryProvider, Provider<BackgroundExecutor> executorProvider, Provider<SchedulerProvider> threadProvider) {
        return new HomeContentUseCaseFactory(homeRepositoryProvider, executorProvider, threadProvider);
    }

    public static HomeContentUseCase newInstance(HomeDataService homeRepository, BackgroundExecutor executor, SchedulerProvider threadProvider) {
        return new HomeContentUseCase(homeRepository, executor, threadProvider);
    }
}
