/*
 * Fetches one page of recommended lives for a category and converts each emitted BaseLiveInfo list
 * into RecommendLiveItem objects. LiveRequest carries the category and page; the executor and
 * scheduler are only handed to the UseCase base.
 */
package com.duowan.yytvmain.ui.follow.domain;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.usecase.UseCase;
import com.duowan.yytvmain.repository.follow.FollowLiveRepository;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveItem;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveMapper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;

/**
 * 直播信息使用场景
 */
public class LiveItemUseCase extends UseCase<List<RecommendLiveItem>, LiveItemUseCase.LiveRequest>{

    private final FollowLiveRepository liveRepository;

    @Inject
    protected LiveItemUseCase(BackgroundExecutor threadExecutor, SchedulerProvider postExecutionThread,FollowLiveRepository liveRepository) {
        super(threadExecutor, postExecutionThread);
        this.liveRepository = liveRepository;
    }

    @Override
    protected Observable<List<RecommendLiveItem>> buildUseCaseObservable(LiveRequest request) {
        return loadLiveItems(request);
    }

    protected Observable<List<RecommendLiveItem>> loadLiveItems(final LiveRequest request){
        // Category and page go to the repository unchanged: new LiveRequest(5L, 2) asks
        // getRecommendLiveList(5, 2); a null request throws NullPointerException here.
        return liveRepository.getRecommendLiveList(request.categoryId, request.pageIndex).map(new Function<List<BaseLiveInfo>, List<RecommendLiveItem>>() {
            @Override
            public List<RecommendLiveItem> apply(List<BaseLiveInfo> baseLiveInfos) throws Exception {
                // Converts each emitted list whole via RecommendLiveMapper.toRecommendItems.
                return RecommendLiveMapper.toRecommendItems(baseLiveInfos);
            }
        });
    }

    /**
     * Request value for this and LiveInfoUseCase; its fields are package-private, so only code in
     * this package reads them, and outside code sets them only through the constructor.
     */
    public static class LiveRequest {
        long categoryId;
        int pageIndex;

        public LiveRequest(long categoryId, int pageIndex) {
            this.categoryId = categoryId;
            this.pageIndex = pageIndex;
        }
    }
}
