package com.duowan.datacore.bizapi.home;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavGroup;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Each query returns an Observable stream. The four navi-list methods share one element type and differ
 * only by method name.
 */
public interface HomeDataService {

    Observable<List<NavGroup>> getHomeTabs(int id, String tabId, String serv, boolean update);

    Observable<List<NavGroup>> getHomeRows(int id, String tabId, String biz);

    Observable<List<NavGroup>> getHomeItems(int id, String tabId, String service);

    Observable<List<NavGroup>> getHomeTabData(int id, String tabId, String serv);

    Observable<List<HomeNaviInfo>> getNaviList();

    Observable<List<HomeNaviInfo>> getNaviListCached();

    Observable<List<HomeNaviInfo>> getNaviListRemote();

    Observable<List<HomeNaviInfo>> getNaviListAll();

    /**
     * The force flag is passed through by callers; its effect is set by the implementing class.
     */
    Observable<Map<String, String>> getConfigMap(boolean force);

}
