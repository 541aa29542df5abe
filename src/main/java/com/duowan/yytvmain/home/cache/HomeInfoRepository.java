/*
 * Serves the home screen's tab rows, navigation list and label map, each through a chain of memory
 * cache, local database and network. The public getters combine the sources with Observable.concat
 * plus firstElement, so a later source is subscribed only when the earlier ones complete without
 * emitting. Network results are written to the database and to memory before being passed on,
 * stamped with a time two minutes ahead that memory readers treat as an expiry. The label map is
 * one shared concurrent map, filled from the network or the database and read by HomeInfoMapper
 * when groups are built.
 */
package com.duowan.yytvmain.home.cache;

import android.util.LruCache;

import com.duowan.datacore.bizapi.db.BussinessDatabase;
import com.duowan.datacore.bizapi.home.HomeDataService;
import com.duowan.datacore.bizapi.home.HomeNaviService;
import com.duowan.datacore.bizapi.home.dao.HomeCacheDao;
import com.duowan.datacore.bizapi.home.dao.HomeNaviDao;
import com.duowan.datacore.bizapi.home.info.ChannelTagEntity;
import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavGroup;
import com.duowan.datacore.bizapi.home.info.NavSnapshot;
import com.duowan.datacore.bizapi.home.info.db.HomeItemEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeRowEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeRowWithItems;
import com.duowan.datacore.bizapi.home.info.db.HomeTabEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeTabWithRows;
import com.duowan.datacore.bizapi.home.info.net.HomeRowListResult;
import com.duowan.framework.database.DatabaseManager;
import com.duowan.framework.repository.RepositoryUtils;
import com.duowan.yytvmain.protocol.NotInterestedRequester;
import com.duowan.yytvmain.env.NetServices;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HomeInfoRepository implements HomeDataService {

    /**
     * Lifetime of a saved record in minutes. Stored times are now plus this value and are later
     * read as expiry times.
     */
    private static final int SAVE_DELAY_MINUTES = 2;

    /**
     * Shared biz-to-alias map that entries are only added to or overwritten in here;
     * LabelMapLoadTask also writes to it directly. ConcurrentHashMap rejects null keys and values,
     * so a tag with a null biz or alias makes put throw.
     */
    protected Map<String ,String> labelMap = new ConcurrentHashMap<>();

    protected HomeNaviService homeApi = NetServices.getService(HomeNaviService.class);
    protected BussinessDatabase database = DatabaseManager.getDatabase(BussinessDatabase.class);
    protected HomeCacheDao infoDao = database.getHomeInfoDao();
    protected HomeNaviDao naviDao = database.getHomeDao();
    protected NotInterestedRequester utils = new NotInterestedRequester();

    // memory caches
    protected LruCache<Integer, NavSnapshot> homeInfoCache = new LruCache<>(5);
    /**
     * Each cache holds at most five entries, counted one per entry by LruCache's default sizing.
     * The navigation cache only uses key 0, while the home cache is keyed by tab id.
     */
    protected LruCache<Integer, List<HomeNaviInfo>> naviCache = new LruCache<>(5);

    @Inject
    public HomeInfoRepository(){

    }
    /**
     * Memory, then database, then network; refreshOnly goes straight to the network.
     */
    @Override
    public Observable<List<NavGroup>> getHomeTabs(int tabId, String version, String source ,boolean refreshOnly) {
        // With refreshOnly the network is the only source. Otherwise concat tries memory, then the
        // database, then the network, and firstElement stops at the first list emitted, so a
        // memory hit never touches the database or the network.
        return (refreshOnly ? getHomeRows(tabId, version,source) :
                Observable.concat(getHomeTabData(tabId, version,source),getHomeItems(tabId, version,source),getHomeRows(tabId, version,source)))
                .firstElement().toObservable();
    }

    /**
     * request from network
     */
    @Override
    public Observable<List<NavGroup>> getHomeRows(final int tabId, final String version,  final String source) {
        // Fetches the rows for a version and source, persists the tab, rows and items, converts
        // the rows to groups with the current label map, and then caches the groups in memory.
        return RepositoryUtils.unwrapResponse(
                homeApi.getSubNav(version,source))
                .map(new Function<List<HomeRowListResult.HomeRowNetInfo>, List<NavGroup>>() {
                    @Override
                    public List<NavGroup> apply(List<HomeRowListResult.HomeRowNetInfo> rows) {
                        // save
                        Calendar instance = Calendar.getInstance();
                        // The store time is an expiry two minutes ahead: saved at 10:00, it is
                        // stamped 10:02 and read as fresh until then.
                        instance.add(Calendar.MINUTE, SAVE_DELAY_MINUTES);
                        HomeTabEntity homeTabEntity = new HomeTabEntity(tabId, version,source);
                        homeTabEntity.setStoreTime(instance.getTime());
                        infoDao.deleteTab(homeTabEntity);
                        infoDao.insertTab(homeTabEntity);
                        for (int i = 0; i < rows.size(); i++) {
                            HomeRowListResult.HomeRowNetInfo data = rows.get(i);
                            HomeRowEntity rowEntity = HomeInfoMapper.toEntity(data, tabId);
                            // The loop index records each row's server position in the database.
                            rowEntity.setSortIndex(i);
                            infoDao.insertRow(rowEntity);
                            // Items are saved under the network row id, which links them to the
                            // row just inserted.
                            List<HomeItemEntity> itemEntities = HomeInfoMapper.toNaviItems(data.getData(), data.getId());
                            infoDao.insertItems(itemEntities);
                        }

                        return HomeInfoMapper.toInfoItems(rows,labelMap);
                    }
                })
                .doOnNext(new Consumer<List<NavGroup>>() {
                    @Override
                    public void accept(List<NavGroup> navGroups) {
                        // save cache
                        Calendar instance = Calendar.getInstance();

                        // The memory snapshot gets its own two-minute expiry, computed slightly
                        // after the database one.
                        instance.add(Calendar.MINUTE, SAVE_DELAY_MINUTES);
                        NavSnapshot navSnapshot = new NavSnapshot(instance.getTime(), navGroups, version,source);
                        homeInfoCache.put(tabId, navSnapshot);
                    }
                });
    }

    @Override
    public Observable<List<NavGroup>> getHomeItems(final int tabId, final String version,  final String source) {
        // The current time is passed to the query along with the tab, version and source. When the
        // query yields nothing, this observable completes empty and concat moves on to the
        // network.
        return infoDao.queryTab(tabId,version,source, System.currentTimeMillis()).toObservable().map(new Function<HomeTabWithRows, List<NavGroup>>() {
            @Override
            public List<NavGroup> apply(HomeTabWithRows homeTabWithRows) {
                new StringBuilder("getHomeInfodb:").append(labelMap.size());
                List<HomeRowWithItems> rows = homeTabWithRows.getRows();
                // Sorts the stored rows in place by their natural ordering before they become
                // groups.
                Collections.sort(rows);
                List<NavGroup> groups = HomeInfoMapper.toInfoItemsFromLocal(rows, labelMap);
                // save cache
                NavSnapshot navSnapshot = new NavSnapshot(homeTabWithRows.getStoreTime(), groups, version,source);
                homeInfoCache.put(tabId, navSnapshot);
                return groups;
            }
        });
    }

    @Override
    public Observable<List<NavGroup>> getHomeTabData(final int tabId, final String version, final String source) {
        // Memory lookup: emits the cached groups only if the tab's snapshot has the same source
        // and version and has not expired; otherwise it completes empty so the next source is
        // tried.
        return Observable.create(new ObservableOnSubscribe<List<NavGroup>>() {

            @Override
            public void subscribe(ObservableEmitter<List<NavGroup>> e) {
                // drop time out record
                NavSnapshot infoItem = homeInfoCache.get(tabId);
                // A snapshot for a different source or version counts as a miss but stays cached;
                // only an expired snapshot is removed.
                if (infoItem != null && !infoItem.getSource().equals(source)) {
                    infoItem = null;
                } else if (infoItem != null) {
                    if (!infoItem.getVersion().equals(version)) {
                        infoItem = null;
                    }
                }
                if (infoItem != null) {
                    Calendar instance = Calendar.getInstance();
                    // Fresh while the stored time is not before now: stamped 10:02, it is served
                    // when read at 10:01 and removed when read at 10:03.
                    if (!infoItem.getUpdateTime().before(instance.getTime())) {
                        e.onNext(infoItem.getGroups());
                        e.onComplete();
                        return;
                    } else {
                        homeInfoCache.remove(tabId);
                    }
                }
                e.onComplete();
            }
        });
    }

    @Override
    public Observable<List<HomeNaviInfo>> getNaviList() {
        // getNaviListAll reads memory, getNaviListRemote reads the database, and getNaviListCached
        // reads the network; the first to emit wins.
        return Observable.concat(
                getNaviListAll(),getNaviListRemote(),getNaviListCached())
                .firstElement().toObservable();
    }

    @Override
    public Observable<List<HomeNaviInfo>> getNaviListCached() {
        // Fetches the navigation list, replaces every stored entry with it, stamps each item with
        // a two-minute expiry, and puts the list in memory under key 0.
        return RepositoryUtils.unwrapResponse(
                homeApi.getNavs())
                .doOnNext(new Consumer<List<HomeNaviInfo>>() {
                    @Override
                    public void accept(List<HomeNaviInfo> doList) {
                        //delete all cache
                        naviDao.deleteNaviList(naviDao.queryAllNavi());
                        naviDao.saveNaviList(doList);
                        Calendar instance = Calendar.getInstance();
                        instance.add(Calendar.MINUTE, SAVE_DELAY_MINUTES);
                        for (HomeNaviInfo homeNaviInfo : doList) {
                            homeNaviInfo.setSave_time(instance.getTime());
                        }
                        naviCache.put(0, doList);
                    }
                });
    }


    @Override
    public Observable<List<HomeNaviInfo>> getNaviListRemote() {
        new StringBuilder("+curTime:").append(System.currentTimeMillis());
        // Database lookup keyed by the current time; a result replaces the whole memory cache
        // under key 0.
        return naviDao.queryNaviTree(System.currentTimeMillis()).toObservable().doOnNext
                (new Consumer<List<HomeNaviInfo>>() {
            @Override
            public void accept(List<HomeNaviInfo> homeNaviInfo) {
                naviCache.evictAll();
                naviCache.put(0, homeNaviInfo);
            }
        });
    }

    @Override
    public Observable<List<HomeNaviInfo>> getNaviListAll() {
        return Observable.create(new ObservableOnSubscribe<List<HomeNaviInfo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<HomeNaviInfo>> e) {
                Calendar instance = Calendar.getInstance();
                List<HomeNaviInfo> doList = naviCache.get(0);

                // A missing or empty list counts as a miss. Freshness is judged by the first
                // item's save time alone, and once that time is before now the whole cache is
                // cleared.
                if (doList == null || doList.isEmpty()) {
                    e.onComplete();
                } else if (doList.get(0).getSave_time().before(instance.getTime())) {
                    naviCache.evictAll();
                    e.onComplete();
                } else {
                    e.onNext(doList);
                    e.onComplete();
                }
            }
        });
    }

    /**
     * refreshOnly skips memory and the database; otherwise the first of memory, database and
     * network to emit supplies the map.
     */
    @Override
    public Observable<Map<String, String>> getConfigMap(boolean refreshOnly) {
        if (refreshOnly) {
            return fetchLabelMapFromNetwork();
        }
        return Observable.concat(
                loadLabelMapFromMemory(),
                fetchLabelMapFromDb(),
                fetchLabelMapFromNetwork()
        )
                .firstElement()
                .toObservable();
    }

    private Observable<Map<String, String>> fetchLabelMapFromNetwork() {
        // Merges each tag's biz and alias into the shared map, persists the tags, and emits the
        // shared map itself, so older entries absent from this response remain.
        return RepositoryUtils.unwrapResponse(homeApi.getBizList()).map(new Function<List<ChannelTagEntity>, Map<String, String>>() {
            @Override
            public Map<String, String> apply(List<ChannelTagEntity> doList) {
                for (ChannelTagEntity bizEntity : doList) {
                    labelMap.put(bizEntity.getBiz(), bizEntity.getAlias());
                }
                infoDao.insertChannelTags(doList);
                // net
                return labelMap;
            }
        });
    }

    private Observable<Map<String, String>> fetchLabelMapFromDb() {
        // Stored tags go through LabelMapLoader, and an empty table gives an empty result, so
        // concat falls through to the network.
        return infoDao.queryChannelTags().flatMap(new LabelMapLoader(this)).toObservable();
    }

    private Observable<Map<String, String>> loadLabelMapFromMemory() {
        // Emits the shared map when it holds any entry and otherwise completes empty; after an
        // emission, the caller's firstElement ends the chain.
        return Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> e) {
                //memory
                if (labelMap.isEmpty()) {
                    e.onComplete();
                } else {
                    e.onNext(labelMap);
                }
            }
        });
    }

}
