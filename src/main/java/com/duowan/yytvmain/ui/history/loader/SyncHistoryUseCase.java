/*
 * Refreshes a list of history items with current live data. It builds a key for each item from its
 * sid and ssid, asks the repository for the matching live records, and merges each match into its
 * item through RecommendLiveMapper. It then sorts the same list the caller passed in and returns
 * it. Each subscription repeats the whole chain.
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
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * 同步历史记录的视频信息
 */
public class SyncHistoryUseCase extends UseCase<List<HistoryLiveItem>, List<HistoryLiveItem>> {

    final HistoryRepository historyRepo;

    @Inject
    protected SyncHistoryUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider,
                                 HistoryRepository historyRepository) {

        super(backgroundExecutor, schedulerProvider);
        this.historyRepo = historyRepository;
    }

    @Override
    protected Observable<List<HistoryLiveItem>> buildUseCaseObservable(List<HistoryLiveItem> request) {
        return this.syncHistory(request);
    }

    /**
     * histories is final because the anonymous classes below capture it; both the key building and
     * the merge work on this one list.
     */
    protected Observable<List<HistoryLiveItem>> syncHistory(final List<HistoryLiveItem> histories) {

        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) {

                // 组合 "startTime_endTime" 作为查询 key
                List<String> ssids = new ArrayList<>();

                // Items whose sid or ssid is zero or negative get no key. For example, sid 12 with
                // ssid 34 becomes "12_34", while sid 12 with ssid 0 is skipped; skipped items
                // still stay in the returned list.
                for (HistoryLiveItem item : histories) {
                    if (item.getSid() > 0 && item.getSsid() > 0) {
                        ssids.add(item.getSid() + "_" + item.getSsid());
                    }
                }

                // The key list is emitted once even when it is empty, so the repository is queried
                // in every case.
                e.onNext(ssids);
                e.onComplete();
            }
        }).flatMap(new Function<List<String>, ObservableSource<List<HistoryLiveItem>>>() {
            @Override
            public ObservableSource<List<HistoryLiveItem>> apply(List<String> ssids) {
                // flatMap hands the key list to the repository, and its result is matched against
                // the captured histories instead of being returned as it is.
                return SyncHistoryUseCase.this.historyRepo.getLivesBySsids(ssids).map(new Function<List<ChannelLiveItem>, List<HistoryLiveItem>>() {
                    @Override
                    public List<HistoryLiveItem> apply(List<ChannelLiveItem> liveList) {

                        for (HistoryLiveItem item : histories) {

                            for (ChannelLiveItem live : liveList) {

                                // A match needs both sid and ssid to be equal, and every item is
                                // compared with every live record, so the cost grows as items
                                // times records.
                                if (item.getSid() == live.getSid() && item.getSsid() == live.getSsid()) {

                                    item = RecommendLiveMapper.updateLiveItem(item, live);
                                }
                            }
                        }

                        // 重新排序
                        Collections.sort(histories);

                        // The caller's own list object is returned, so the new order also shows in
                        // the list the caller passed in.
                        return histories;
                    }
                });
            }
        });
    }

}
