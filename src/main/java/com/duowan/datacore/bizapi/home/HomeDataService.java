package com.duowan.datacore.bizapi.home;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavGroup;

import io.reactivex.br;

import java.util.List;
import java.util.Map;

/**
 * Each query returns a br stream. The four navi-list methods share one element type and differ
 * only by method name.
 */
public interface HomeDataService {

    br<List<NavGroup>> getHomeTabs(int id, String tabId, String serv, boolean update);

    br<List<NavGroup>> getHomeRows(int id, String tabId, String biz);

    br<List<NavGroup>> getHomeItems(int id, String tabId, String service);

    br<List<NavGroup>> getHomeTabData(int id, String tabId, String serv);

    br<List<HomeNaviInfo>> getNaviList();

    br<List<HomeNaviInfo>> getNaviListCached();

    br<List<HomeNaviInfo>> getNaviListRemote();

    br<List<HomeNaviInfo>> getNaviListAll();

    /**
     * The force flag is passed through by callers; its effect is set by the implementing class.
     */
    br<Map<String, String>> getConfigMap(boolean force);

}
