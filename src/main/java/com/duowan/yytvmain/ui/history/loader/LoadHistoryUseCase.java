/*
 * Loads the stored history as a list of live items: it reads the repository's history stream and
 * converts every emitted list of ChannelLiveItem into HistoryLiveItem entries through
 * RecommendLiveMapper.
 */
package com.duowan.yytvmain.ui.history.loader;

import com.duowan.datacore.bizapi.c.ChannelLiveItem;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.usecase.UseCase;
import com.duowan.yytvmain.repository.history.HistoryRepository;
import com.duowan.yytvmain.ui.history.HistoryLiveItem;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveMapper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;

public class LoadHistoryUseCase extends UseCase<List<HistoryLiveItem>, Void> {

    private final HistoryRepository historyRepo;

    /**
     * Protected, so the factory in this package can call it, while code in other packages must go
     * through injection or a subclass.
     */
    @Inject
    protected LoadHistoryUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider,
                                 HistoryRepository historyRepository) {

        super(backgroundExecutor, schedulerProvider);
        this.historyRepo = historyRepository;
    }

    @Override
    protected Observable<List<HistoryLiveItem>> buildUseCaseObservable(Void request) {
        return this.loadHistory(request);
    }

    protected Observable<List<HistoryLiveItem>> loadHistory(Void input) {

        // map runs once for each list the repository emits, so a repository that emits again
        // yields a freshly converted list each time; errors pass through untouched.
        return this.historyRepo.getHistoryLives().map(new Function<List<ChannelLiveItem>, List<HistoryLiveItem>>() {
            @Override
            public List<HistoryLiveItem> apply(List<ChannelLiveItem> channelList) {
                return RecommendLiveMapper.toNotStartedItems(channelList);
            }
        });
    }

}
