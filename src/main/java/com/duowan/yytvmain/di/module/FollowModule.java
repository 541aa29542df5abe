package com.duowan.yytvmain.di.module;

import com.duowan.datacore.bizapi.follow.FollowRepo;
import com.duowan.yytvmain.repository.follow.FollowLiveRepository;

import dagger.Provides;

/**
 * Dagger module binding FollowRepo to a new FollowLiveRepository; it is unscoped, so each request
 * builds another instance.
 */
@dagger.Module
public class FollowModule {
    @Provides
    public FollowRepo provideFollowService(){
        return new FollowLiveRepository();
    }
}
