/*
 * Dagger factory for LiveItemUseCase, the type injected into LogoutFollowFragment's loginPresenter
 * field; the protected constructor is reachable because both classes share a package.
 */
package com.duowan.yytvmain.ui.follow.domain;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.yytvmain.repository.follow.FollowLiveRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveItemUseCaseFactory implements Factory<LiveItemUseCase> {
    /**
     * Provider order matches the constructor: executor, scheduler, then FollowLiveRepository.
     */
    private final Provider<BackgroundExecutor> threadProvider;
    private final Provider<SchedulerProvider> repositoryProvider ;
    private final Provider<FollowLiveRepository> liveRepositoryProvider ;

    public LiveItemUseCaseFactory(Provider<BackgroundExecutor> threadProvider, Provider<SchedulerProvider> repositoryProvider,
                                  Provider<FollowLiveRepository> liveRepositoryProvider) {
        this.threadProvider = threadProvider;
        this.repositoryProvider = repositoryProvider;
        this.liveRepositoryProvider = liveRepositoryProvider;
    }

    @Override
    public LiveItemUseCase get() {
        return provideInstance();
    }

    public final LiveItemUseCase provideInstance() {
        // Each call pulls fresh values from all three providers and returns a new use case;
        // nothing is cached.
        return new LiveItemUseCase(
                threadProvider.get(),repositoryProvider.get(),liveRepositoryProvider.get());
    }

    /**
     * Static entry point taking providers in constructor order.
     */
    public static LiveItemUseCaseFactory create(Provider<BackgroundExecutor> threadProvider, Provider<SchedulerProvider> repositoryProvider,
                                                Provider<FollowLiveRepository> liveRepositoryProvider) {
        return new LiveItemUseCaseFactory(threadProvider,repositoryProvider,liveRepositoryProvider);
    }

    /**
     * Direct construction from ready dependencies, bypassing the providers.
     */
    public static LiveItemUseCase newInstance(BackgroundExecutor threadExecutor, SchedulerProvider postExecutionThread, FollowLiveRepository liveRepository) {
        return new LiveItemUseCase(threadExecutor,postExecutionThread,liveRepository);
    }
}
