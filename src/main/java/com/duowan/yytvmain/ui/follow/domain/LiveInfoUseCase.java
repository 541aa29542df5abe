/*
 * Fetches one page of recommended live info for a category and emits the repository's BaseLiveInfo
 * lists unmapped, reusing LiveItemUseCase.LiveRequest as its request type.
 */
package com.duowan.yytvmain.ui.follow.domain;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.usecase.UseCase;
import com.duowan.yytvmain.repository.follow.FollowLiveRepository;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

/**
 * 直播信息使用场景
 */
public class LiveInfoUseCase extends UseCase<List<BaseLiveInfo>, LiveItemUseCase.LiveRequest>{

    private final FollowLiveRepository liveRepository;

    @Inject
    protected LiveInfoUseCase(BackgroundExecutor threadExecutor, SchedulerProvider postExecutionThread,FollowLiveRepository liveRepository) {
        super(threadExecutor, postExecutionThread);
        this.liveRepository = liveRepository;
    }

    @Override
    protected Observable<List<BaseLiveInfo>> buildUseCaseObservable(LiveItemUseCase.LiveRequest request) {
        return loadLiveInfos(request);
    }

    protected Observable<List<BaseLiveInfo>> loadLiveInfos(final LiveItemUseCase.LiveRequest request){
        // Reads request fields directly, so a null request throws NullPointerException when the
        // stream is built.
        return liveRepository.getRecommendLiveList(request.categoryId, request.pageIndex);
    }
}
