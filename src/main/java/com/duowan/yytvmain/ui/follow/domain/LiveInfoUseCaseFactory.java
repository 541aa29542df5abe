/*
 * Dagger factory for LiveInfoUseCase, which it can construct because both sit in the same package
 * and the constructor is protected.
 */
package com.duowan.yytvmain.ui.follow.domain;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.yytvmain.repository.follow.FollowLiveRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveInfoUseCaseFactory implements Factory<LiveInfoUseCase> {
    /**
     * Supplies the BackgroundExecutor; repositoryProvider supplies the SchedulerProvider and
     * liveRepositoryProvider the FollowLiveRepository, in constructor order.
     */
    private final Provider<BackgroundExecutor> threadProvider;
    private final Provider<SchedulerProvider> repositoryProvider ;
    private final Provider<FollowLiveRepository> liveRepositoryProvider ;

    public LiveInfoUseCaseFactory(Provider<BackgroundExecutor> threadProvider, Provider<SchedulerProvider> repositoryProvider,
                                  Provider<FollowLiveRepository> liveRepositoryProvider) {
        this.threadProvider = threadProvider;
        this.repositoryProvider = repositoryProvider;
        this.liveRepositoryProvider = liveRepositoryProvider;
    }

    @Override
    public LiveInfoUseCase get() {
        return provideInstance();
    }

    public final LiveInfoUseCase provideInstance() {
        // Pulls one value from each provider per call, so every get() yields a new use case.
        return new LiveInfoUseCase(
                threadProvider.get(),repositoryProvider.get(),liveRepositoryProvider.get());
    }

    /**
     * Static entry point taking providers in constructor order.
     */
    public static LiveInfoUseCaseFactory create(Provider<BackgroundExecutor> threadProvider, Provider<SchedulerProvider> repositoryProvider,
                                                    Provider<FollowLiveRepository> liveRepositoryProvider) {
        return new LiveInfoUseCaseFactory(threadProvider,repositoryProvider,liveRepositoryProvider);
    }

    /**
     * Builds a use case from ready dependencies without going through providers, for callers that
     * already hold them.
     */
    public static LiveInfoUseCase newInstance(BackgroundExecutor threadExecutor, SchedulerProvider postExecutionThread, FollowLiveRepository liveRepository) {
        return new LiveInfoUseCase(threadExecutor,postExecutionThread,liveRepository);
    }
}
