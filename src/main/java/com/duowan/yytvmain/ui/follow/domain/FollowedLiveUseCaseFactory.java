/*
 * Dagger factory for FollowedLiveUseCase: it holds four providers and, on each get(), pulls one
 * value from each and passes them to the use case constructor.
 */
package com.duowan.yytvmain.ui.follow.domain;

import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.yytvmain.repository.follow.FollowLiveRepository;
import com.duowan.yytvmain.login.LoginRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowedLiveUseCaseFactory implements Factory<FollowedLiveUseCase> {
    /**
     * Each provider matches one constructor parameter: threadProvider the BackgroundExecutor,
     * repositoryProvider the SchedulerProvider, then the login and follow repositories.
     */
    private final Provider<BackgroundExecutor> threadProvider;
    private final Provider<SchedulerProvider> repositoryProvider ;

    private final Provider<LoginRepository> userRepositoryProvider ;
    private final Provider<FollowLiveRepository> liveRepositoryProvider ;

    public FollowedLiveUseCaseFactory(Provider<BackgroundExecutor> threadProvider, Provider<SchedulerProvider> repositoryProvider,
                                      Provider<LoginRepository> userRepositoryProvider,Provider<FollowLiveRepository> liveRepositoryProvider) {
        this.threadProvider = threadProvider;
        this.repositoryProvider = repositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.liveRepositoryProvider = liveRepositoryProvider;
    }

    @Override
    public FollowedLiveUseCase get() {
        return provideInstance();
    }

    public final FollowedLiveUseCase provideInstance() {
        // Argument order must match the constructor: executor, scheduler, login repository, follow
        // repository; the four types differ, so a swap fails to compile. A new use case is built
        // on every call.
        return new FollowedLiveUseCase(
                threadProvider.get(),repositoryProvider.get(),userRepositoryProvider.get(),liveRepositoryProvider.get());
    }

    /**
     * Static entry point taking the providers in constructor order.
     */
    public static FollowedLiveUseCaseFactory create(Provider<BackgroundExecutor> threadProvider, Provider<SchedulerProvider> repositoryProvider,
                                                    Provider<LoginRepository> userRepositoryProvider,Provider<FollowLiveRepository> liveRepositoryProvider) {
        return new FollowedLiveUseCaseFactory(threadProvider,repositoryProvider,userRepositoryProvider,liveRepositoryProvider);
    }
}
