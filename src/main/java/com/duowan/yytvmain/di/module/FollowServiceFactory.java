package com.duowan.yytvmain.di.module;

import com.duowan.datacore.bizapi.follow.FollowRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for FollowRepo. Every get() calls FollowModule.provideFollowService and so
 * returns a freshly constructed FollowLiveRepository.
 */
public final class FollowServiceFactory implements Factory<FollowRepo> {
    private final FollowModule module;

    public FollowServiceFactory(FollowModule module) {
        this.module = module;
    }

    @Override
    public final FollowRepo get() {
        return proxyProvideFollowService(this.module);
    }

    public static FollowServiceFactory create(FollowModule module) {
        return new FollowServiceFactory(module);
    }

    public static FollowRepo proxyProvideFollowService(FollowModule module) {
        // provideFollowService returns the result of new, so with this module the null check does
        // not trigger.
        return Preconditions.checkNotNull(module.provideFollowService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
