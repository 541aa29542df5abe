/*
 * Keeps the local watch history in the business database and fetches channel data for given ssids
 * over the network. The save methods convert items with HistoryInfoConverter and insert them on
 * the io scheduler, so they return at once and only log the outcome. The count, existence and read
 * methods expose the DAO's reactive queries as Observables, and getHistoryLives converts stored
 * rows back into ChannelLiveItem. The database and DAO are set up in field initializers, so both
 * exist once construction finishes.
 */
package com.duowan.yytvmain.repository.history;

import com.duowan.datacore.bizapi.c.ChannelApi;
import com.duowan.datacore.bizapi.c.ChannelLiveItem;
import com.duowan.datacore.bizapi.c.ChannelLiveResult;
import com.duowan.datacore.bizapi.c.HistoryLiveInfoEntity;
import com.duowan.datacore.bizapi.c.LiveInfoDao;
import com.duowan.datacore.bizapi.history.LiveHistoryDao;
import com.duowan.datacore.bizapi.db.BussinessDatabase;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.framework.database.DatabaseManager;
import com.duowan.framework.repository.RepositoryUtils;
import com.duowan.yytvmain.env.NetServices;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import tv.yy.com.ylog.YLog;

public class HistoryRepository implements LiveInfoDao {

    private static final String TAG = "HistoryReposity";

    /**
     * This must be set before historyDao, which is read from it, and textual field order ensures
     * that it is.
     */
    protected BussinessDatabase database = DatabaseManager.getDatabase(BussinessDatabase.class);

    /**
     * The DAO returned by getSettingDao performs every history insert, delete, count and query in
     * this class.
     */
    private LiveHistoryDao historyDao = database.getSettingDao();

    private ChannelApi liveInfoApi = NetServices.getService(ChannelApi.class);

    @Inject
    public HistoryRepository() {
    }

    @Override
    public void saveHistoryLiveInfo(final ChannelLiveItem liveItem) {
        YLog.info(TAG, "[saveHistoryLiveInfo]");
        // The insert runs inside the Flowable, so it executes on the io thread chosen by
        // subscribeOn rather than on the caller's thread. Its return value is emitted and logged
        // as the row id.
        Flowable.create(new FlowableOnSubscribe<Long>() {
            @Override
            public void subscribe(FlowableEmitter<Long> e) throws Exception {
                e.onNext(historyDao.insert(HistoryInfoConverter.toHistoryEntity(liveItem)));
            }
        }, BackpressureStrategy.BUFFER)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    YLog.info(TAG, "[saveHistoryLiveInfo] rowId, aLong=" + aLong);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    YLog.info(TAG, "[saveHistoryLiveInfo] throwable=" + throwable);
                }
            });
    }

    @Override
    public void saveLives(List<ChannelLiveItem> liveItems) {
        // Each item is converted and then inserted separately in onNext on the io scheduler. An
        // empty list completes at once with no inserts.
        Flowable.fromIterable(liveItems)
            .map(new Function<ChannelLiveItem, HistoryLiveInfoEntity>() {
                @Override
                public HistoryLiveInfoEntity apply(ChannelLiveItem liveItem) throws Exception {
                    return HistoryInfoConverter.toHistoryEntity(liveItem);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new Subscriber<HistoryLiveInfoEntity>() {
                @Override
                public void onSubscribe(Subscription s) {
                    YLog.info(TAG, "[saveHistoryLiveInfos] onSubscribe");
                    // Without a request the Flowable emits nothing
                    s.request(Long.MAX_VALUE);
                }

                @Override
                public void onNext(HistoryLiveInfoEntity liveInfoEntity) {
                    long rowId = historyDao.insert(liveInfoEntity);
                    YLog.info(TAG, "[saveHistoryLiveInfos] onNext, rowId=" + rowId);
                }

                @Override
                public void onError(Throwable t) {
                    YLog.info(TAG, "[saveHistoryLiveInfos] onError");
                }

                @Override
                public void onComplete() {
                    YLog.info(TAG, "[saveHistoryLiveInfos] onComplete");
                }
            });
    }

    @Override
    public Observable<Integer> clearHistory() {
        // The delete runs only when subscribed, on whatever scheduler the caller chooses, and
        // emits the value that deleteAll returns.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(historyDao.deleteAll());
            }
        });
    }

    @Override
    public Observable<Boolean> hasHistory() {
        return historyDao.count().toObservable().map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                // A count of 0 maps to false, and any positive count maps to true.
                return integer > 0;
            }
        });
    }

    @Override
    public Observable<Integer> getHistoryCount() {
        return historyDao.count().toObservable();
    }


    @Override
    public Observable<List<ChannelLiveItem>> getHistoryLives() {
        YLog.info(TAG, "[getHistoryLiveInfos]");
        // Rows are converted one by one in the order the DAO returns them, and an empty table
        // gives an empty list.
        Observable<List<HistoryLiveInfoEntity>> brr = historyDao.getRecentLiveInfos().toObservable();
        return brr.map(new Function<List<HistoryLiveInfoEntity>, List<ChannelLiveItem>>() {
            @Override
            public List<ChannelLiveItem> apply(List<HistoryLiveInfoEntity> historyLiveInfoEntities) throws Exception {
                List<ChannelLiveItem> liveInfos = new ArrayList<>();
                for (HistoryLiveInfoEntity liveInfo : historyLiveInfoEntities) {
                    liveInfos.add(HistoryInfoConverter.toLiveInfo(liveInfo));
                }
                return liveInfos;
            }
        });
    }

    @Override
    public Observable<List<ChannelLiveItem>> getLivesBySsids(List<String> ssids) {
        // Sends all ssids in one request, unwraps the response and wraps each BaseLiveInfo in the
        // returned group as a ChannelLiveItem. Nothing here saves the result to history.
        return RepositoryUtils.unwrapResponse(liveInfoApi.getLiveChannels(ssids))
            .map(new Function<ChannelLiveResult.ChannelGroup, List<ChannelLiveItem>>() {
                @Override
                public List<ChannelLiveItem> apply(ChannelLiveResult.ChannelGroup channelGroup) {
                    List<ChannelLiveItem> liveItems = new ArrayList<>();
                    for (BaseLiveInfo baseLiveInfo : channelGroup.liveInfos) {
                        liveItems.add(new ChannelLiveItem(baseLiveInfo));
                    }
                    return liveItems;
                }
            });
    }
}
