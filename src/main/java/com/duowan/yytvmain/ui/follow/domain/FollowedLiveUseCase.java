/*
 * Builds the stream of followed live items for the logged-in user: it reads the uid from
 * LoginRepository, asks FollowLiveRepository for that user's attention list, and maps each emitted
 * BaseLiveInfo list to FollowedLiveItem objects. The executor and scheduler are only handed to the
 * UseCase base.
 */
package com.duowan.yytvmain.ui.follow.domain;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.usecase.UseCase;
import com.duowan.yytvmain.repository.follow.FollowLiveRepository;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.ui.follow.FollowedLiveItem;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveMapper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;

/**
 * 获取关注的直播列表
 */
public class FollowedLiveUseCase extends UseCase<List<FollowedLiveItem>, Void> {

    private final LoginRepository userRepository;
    private final FollowLiveRepository liveRepository;

    @Inject
    public FollowedLiveUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, LoginRepository userRepository, FollowLiveRepository liveRepository) {
        super(backgroundExecutor, schedulerProvider);
        this.userRepository = userRepository;
        this.liveRepository = liveRepository;
    }

    @Override
    protected Observable<List<FollowedLiveItem>> buildUseCaseObservable(Void request) {
        // Delegates, so overriding loadFollowedLives alone changes the stream.
        return loadFollowedLives(request);
    }

    /**
     * The request is ignored. The list is fetched for the login uid from LoginRepository.
     */
    protected Observable<List<FollowedLiveItem>> loadFollowedLives(Void request) {
        // The uid is read when the stream is built, not when it is subscribed, so a login change
        // only affects streams built afterwards.
        long yy = userRepository.getLoginUid();
       return liveRepository.getAttentionLiveList(yy).map(new Function<List<BaseLiveInfo>, List<FollowedLiveItem>>() {
            @Override
            public List<FollowedLiveItem> apply(List<BaseLiveInfo> baseLiveInfos) throws Exception {
                // Runs once for each list the repository emits, converting that list whole.
                return RecommendLiveMapper.toFollowLiveItems(baseLiveInfos);
            }
        });


    }
}
