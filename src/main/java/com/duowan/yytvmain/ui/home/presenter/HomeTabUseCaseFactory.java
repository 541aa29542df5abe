/*
 * Dagger factory for HomeTabUseCase that takes providers for the home data service, background
 * executor and scheduler provider. get reads each provider on every call, producing a new use case
 * per call. create only wraps the providers. newInstance builds one from resolved dependencies,
 * and because it is public, code outside the package can reach the package-private constructor
 * through it.
 */
package com.duowan.yytvmain.ui.home.presenter;

import com.duowan.datacore.bizapi.home.HomeDataService;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeTabUseCaseFactory implements Factory<HomeTabUseCase> {
    private final Provider<HomeDataService> homeRepositoryProvider;
    private final Provider<BackgroundExecutor> executorProvider;
    private final Provider<SchedulerProvider> threadProvider;

    public HomeTabUseCaseFactory(Provider<HomeDataService> homeRepositoryProvider, Provider<BackgroundExecutor> executorProvider, Provider<SchedulerProvider> threadProvider) {
        this.homeRepositoryProvider = homeRepositoryProvider;
        this.executorProvider = executorProvider;
        this.threadProvider = threadProvider;
    }

    @Override
    public final HomeTabUseCase get() {
        // The argument order follows the constructor: service, executor, scheduler.
        return new HomeTabUseCase(homeRepositoryProvider.get(), executorProvider.get(), threadProvider.get());
    }

    public static HomeTabUseCaseFactory create(Provider<HomeDataService> homeRepositoryProvider, Provider<BackgroundExecutor> executorProvider, Provider<SchedulerProvider> threadProvider) {
        return new HomeTabUseCaseFactory(homeRepositoryProvider, executorProvider, threadProvider);
    }

    public static HomeTabUseCase newInstance(HomeDataService homeRepository, BackgroundExecutor executor, SchedulerProvider threadProvider) {
        return new HomeTabUseCase(homeRepository, executor, threadProvider);
    }
}
