/*
 * Resolves user info by id from three sources: an in-memory cache, the local UserInfoDao database
 * and a remote IM query through ProtocolProcessor. Each result is published on the default
 * EventBus as RequestUserInfoResultArgs. The constructor registers a listener on the shared
 * UserInfoDataManager. Single-user updates from that listener go into the memory cache and are
 * saved to the database, while batch loads are posted directly. With updateFromDb set, a request
 * tries memory, then the database off the main thread, and only then the remote query. Without the
 * flag, it goes straight to the remote query.
 */
package com.duowan.yytvmain.user.repository;

import com.duowan.datacore.bizapi.db.BussinessDatabase;
import com.duowan.datacore.bizapi.user.UserIdCallback;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.bizapi.user.UserInfoEntity;
import com.duowan.datacore.bizapi.user.UserInfoMapper;
import com.duowan.datacore.bizapi.user.dao.UserInfoDao;
import com.duowan.datacore.sdkwrapper.common.ProtocolProcessor;
import com.duowan.framework.database.DatabaseManager;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvmain.user.repository.model.RequestUserInfoResultArgs;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import tv.yy.com.ylog.YLog;

/**
 * UserInfo Repository
 */
@Singleton
public class UserInfoRepository implements UserIdCallback {
    public static final String TAG = "UserInfoRepository";

    /**
     * Thread-safe map keyed by user id, written only by putCache, which keeps it at roughly 300
     * entries at most.
     */
    private Map<Long, UserInfo> userInfoCache;
    private UserInfoDataManager.UserInfoListener userInfoObserver;
    private ProtocolProcessor imUserQuerier;
    private UserInfoDataManager cacheObserverRegistry;
    private UserInfoDao userDao;

    @Inject
    public UserInfoRepository() {
        userInfoCache = Collections.synchronizedMap(new HashMap<>());
        userInfoObserver = new UserInfoDataManager.UserInfoListener() {
            @Override
            public final void onUserInfoUpdated(long userId, UserInfo info) {
                putCache(userId, info);
                saveDbCache(userId, info);
            }

            @Override
            public final void onBatchLoaded(List<Long> idList, List<UserInfo> batchUserInfo) {
                RequestUserInfoResultArgs args = new RequestUserInfoResultArgs();
                args.idList = idList;
                args.userInfos = batchUserInfo;
                EventBus.getDefault().post(args);
            }
        };

        cacheObserverRegistry = UserInfoDataManager.getInstance();
        cacheObserverRegistry.setListener(userInfoObserver);
        imUserQuerier = ProtocolProcessor.Factory.getInstance();
        userDao = DatabaseManager.getDatabase(BussinessDatabase.class).getUserDao();
    }

    @Override
    public synchronized void onUserId(long userId) {
        onUserIdWithFlag(userId, false);
    }

    @Override
    public synchronized void onUserIdWithFlag(long userId, boolean updateFromDb) {
        YLog.info(TAG, "[requestDetailUserInfo] userId=" + userId + ", useCache=" + updateFromDb);

        if (updateFromDb) {
            // A cache hit posts the event synchronously on the calling thread and returns, with no
            // database or network work.
            UserInfo cachedInfo = userInfoCache.get(userId);
            if (cachedInfo != null) {
                List<Long> cachedIdList = new ArrayList<>();
                cachedIdList.add(userId);

                List<UserInfo> cachedInfoList = new ArrayList<>();
                cachedInfoList.add(cachedInfo);

                RequestUserInfoResultArgs cachedArgs = new RequestUserInfoResultArgs();
                cachedArgs.idList = cachedIdList;
                cachedArgs.userInfos = cachedInfoList;
                EventBus.getDefault().post(cachedArgs);
                return;
            }

            // Runs the database lookup on the io scheduler and delivers results on the main
            // thread. A row found with userId > 0 is posted as an event and ends the request. Any
            // other outcome falls through to the remote query: no row, a non-positive id (which
            // completes empty) or an exception.
            Observable.create(new ObservableOnSubscribe<UserInfoEntity>() {
                @Override
                public void subscribe(ObservableEmitter<UserInfoEntity> emitter) {
                    UserInfoEntity userEntity = userDao.findById(userId);
                    if (userEntity != null && userEntity.userId > 0) {
                        emitter.onNext(userEntity);
                    } else {
                        emitter.onComplete();
                    }
                }
            }).map(new Function<UserInfoEntity, UserInfo>() {
                @Override
                public UserInfo apply(UserInfoEntity userEntity) {
                    return UserInfoMapper.toUserInfo(userEntity);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Consumer<UserInfo>() {
                        @Override
                        public void accept(UserInfo userInfo) {
                            YLog.info(TAG, "[requestDetailUserInfo] accept");
                            List<Long> userIdList = new ArrayList<>();
                            // The event carries the id stored in the loaded row rather than the
                            // requested userId.
                            userIdList.add(userInfo.userId);

                            List<UserInfo> userInfoList = new ArrayList<>();
                            userInfoList.add(userInfo);

                            RequestUserInfoResultArgs args = new RequestUserInfoResultArgs();
                            args.idList = userIdList;
                            args.userInfos = userInfoList;
                            EventBus.getDefault().post(args);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            List<Long> idList = new ArrayList<>();
                            idList.add(userId);
                            // A database or mapping error falls back to the remote query for the
                            // single requested id.
                            onUserIds(idList);
                        }
                    }, new Action() {
                        @Override
                        public void run() {
                            List<Long> idList = new ArrayList<>();
                            idList.add(userId);
                            // Reached only when the lookup completed without a value, so an empty
                            // database result triggers the remote query.
                            onUserIds(idList);
                        }
                    });

        } else {
            List<Long> idList = new ArrayList<>();
            idList.add(userId);
            onUserIds(idList);
        }
    }

    @Override
    public synchronized void onUserIds(List<Long> userIds) {
        if (userIds == null || userIds.size() == 0) {
            return ;
        }
        String token = AuthSDK.getToken();
        YLog.info(TAG, "[requestDetailUserInfo] userIds.size=" + userIds.size());
        imUserQuerier.queryImUser(token, userIds);
    }

    /**
     * Once the map holds 300 or more entries, removes keys in the map's iteration order rather
     * than by age. The check removeCount <= 50 allows 51 removals, so 300 entries drop to 249, and
     * 250 remain after the new put. A zero key is never evicted.
     */
    private void putCache(long uid, UserInfo userInfo) {
        // Evict entries once the cache is full
        if (userInfoCache.size() >= 300) {
            int removeCount = 0;
            Iterator<Long> iterator = userInfoCache.keySet().iterator();
            while (iterator.hasNext()) {
                Long userId = iterator.next();
                if (userId != 0L && removeCount <= 50) {
                    iterator.remove();
                    removeCount++;
                }
            }
        }

        // Ids of zero or less and null infos are not stored, although eviction may already have
        // run for them.
        if (uid > 0 && userInfo != null) {
            userInfoCache.put(uid, userInfo);
        }
    }

    /**
     * Inserts the mapped entity on the io scheduler. The row id is logged inside subscribe and
     * nothing is emitted, so of the observer's callbacks only onError can run, if the insert
     * throws.
     */
    private void saveDbCache(final long userId, final UserInfo userInfo) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                long rowId = userDao.insert(UserInfoMapper.toEntity(userInfo));
                YLog.info(TAG, "[saveDbCache] :subscribe rowId=" + rowId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long rowId) {
                        YLog.info(TAG, "[saveDbCache] :onNext rowId=" + rowId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.info(TAG, "[saveDbCache] :onError e=" + e);
                    }

                    @Override
                    public void onComplete() {
                        YLog.info(TAG, "[saveDbCache] :onComplete");
                    }
                });

    }
}
