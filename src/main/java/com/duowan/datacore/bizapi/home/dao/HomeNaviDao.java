/*
 * Persists the home navigation tree as flat rows and rebuilds it on read. saveNaviList flattens
 * each root and its descendants depth-first into entities that carry their parent id (-1 for
 * roots) and their position among siblings. It stamps every row with one store time and writes
 * them all in one replacing insert. queryNaviTree loads rows stored after a cut-off, links each
 * child under the node with its parent id, sorts every level by position, and yields nothing when
 * no roots result. The abstract queries and writes are implemented by HomeNaviDaoImpl.
 */
package com.duowan.datacore.bizapi.home.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.HomeNavInfoEntity;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@Dao
public abstract class HomeNaviDao {

    /**
     * Entities are built and stamped before the insert runs, so the whole list is written in one
     * call.
     */
    public void saveNaviList(List<HomeNaviInfo> list) {
        insertNaviList(toEntities(list));
    }

    @Query(value = "SELECT * FROM tb_home_nav_info WHERE store_time > :time")
    public abstract Maybe<List<HomeNavInfoEntity>> queryNaviAfter(long time);

    /**
     * Tree building sits inside flatMap, so it runs only when the returned Maybe is subscribed, on
     * the thread that delivered the query result.
     */
    public Maybe<List<HomeNaviInfo>> queryNaviTree(long time) {
        return queryNaviAfter(time)
                .flatMap(new Function<List<HomeNavInfoEntity>, MaybeSource<List<HomeNaviInfo>>>() {
                    @Override public MaybeSource<List<HomeNaviInfo>> apply(final List<HomeNavInfoEntity> entities) {
                        final List<HomeNaviInfo> list = buildNaviTree(entities);
                        return Maybe.fromCallable(new Callable<List<HomeNaviInfo>>() {
                            @Override public List<HomeNaviInfo> call() {
                                // A null return makes Maybe.fromCallable complete without a value,
                                // so an empty tree reaches subscribers as an empty Maybe rather
                                // than as an empty list.
                                return (list != null && list.size() != 0) ? list : null;
                            }
                        });
                    }
                });
    }

    List<HomeNaviInfo> buildNaviTree(List<HomeNavInfoEntity> entityList) {
        List<HomeNaviInfo> list = new ArrayList<>();
        // ids and list are filled in entity order, so index i in both refers to the same row.
        int[] ids = new int[entityList.size()];
        int[] nos = new int[entityList.size()];
        for (int i = 0; i < entityList.size(); i++) {
            ids[i] = entityList.get(i).getParentId();
            nos[i] = entityList.get(i).getNavNo();
        }
        for (HomeNavInfoEntity entity : entityList) {
            list.add(toNaviInfo(entity));
        }
        List<HomeNaviInfo> rootList = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            // A child is attached to every node whose id equals its parent id. A child whose
            // parent id matches no row ends up in neither a subtree nor the root list.
            if (ids[i] != -1) {
                for (HomeNaviInfo root : list) {
                    if (root.getId() == ids[i]) {
                        addSubNavi(root, list.get(i));
                    }
                }
            } else {
                rootList.add(list.get(i));
            }
        }
        // Example: rows A(id 5, pid -1, no 0), B(id 7, pid 5, no 1) and C(id 8, pid 5, no 0) give
        // [A], whose children sort to [C, B].
        sortNaviTree(rootList);
        return rootList;
    }


    void sortNaviTree(List<HomeNaviInfo> list) {
        // Sorts by each node's stored position, ascending, and then recurses into each child list;
        // a null child list ends the recursion.
        if (list != null) {
            Collections.sort(list, new Comparator<HomeNaviInfo>() {
                @Override public int compare(HomeNaviInfo o1, HomeNaviInfo o2) {
                    return o1.getNo() < o2.getNo() ? -1 : 1;
                }
            });
            for (HomeNaviInfo info : list) {
                sortNaviTree(info.getSubNaviInfo());
            }
        }
    }

    /**
     * Creates the child list on first use, covering a node whose child list is still null.
     */
    private void addSubNavi(HomeNaviInfo info, HomeNaviInfo subInfo) {
        if (info.getSubNaviInfo() != null) {
            info.getSubNaviInfo().add(subInfo);

        } else {
            List<HomeNaviInfo> subList = new ArrayList<>();
            subList.add(subInfo);
            info.setSubNaviInfo(subList);
        }
    }


    List<HomeNavInfoEntity> toEntities(List<HomeNaviInfo> naviInfos) {
        List<HomeNavInfoEntity> entities = new ArrayList<>();
        int index = 0;
        Calendar calendar = Calendar.getInstance();
        // The stamp is now plus DEFAULT_DEPTH minutes, so a save at time T is stamped T+2 minutes
        // and queryNaviTree(t) returns it for any cut-off t before T+2 minutes.
        calendar.add(Calendar.MINUTE, DEFAULT_DEPTH);
        for (HomeNaviInfo info : naviInfos) {
            HomeNavInfoEntity entity = toEntity(info);
            // Roots get parent -1 and their index in the input list; collectSubEntities numbers
            // each child list from 0 and gives its entries the parent's id.
            entity.setParentId(-1);
            entity.setNavNo(index++);
            entities.add(entity);
            collectSubEntities(entities, info, calendar.getTime());
        }

        /*
         * 存入的时候，设置保存时间
         */
        for (HomeNavInfoEntity entity : entities) {
            // Every row, children included, gets the same stamp, set after flattening is complete.
            entity.setStoreTime(calendar.getTime());
        }
        return entities;
    }

    private static final int DEFAULT_DEPTH = 2;

    private void collectSubEntities(List<HomeNavInfoEntity> list, HomeNaviInfo info, Date date) {
        if (info.getSubNaviInfo() != null) {
            int i = 0;
            for (HomeNaviInfo subNavi : info.getSubNaviInfo()) {
                HomeNavInfoEntity entity = toEntity(subNavi);
                entity.setParentId(info.getId());
                entity.setNavNo(i++);
                list.add(entity);
                collectSubEntities(list, subNavi, date);
            }
        }
    }

    HomeNaviInfo toNaviInfo(HomeNavInfoEntity entity) {
        HomeNaviInfo info = new HomeNaviInfo();
        // The stored hometabid becomes the node id, which is the value children hold as their
        // parent id.
        info.setId(entity.getHomeTabId());
        info.setName(entity.getName());
        info.setBiz(entity.getBiz());
        info.setSelected(entity.getSelected());
        info.setServ(entity.getServ());
        info.setNo(entity.getNavNo());
        info.setSave_time(entity.getStoreTime());
        return info;
    }


    HomeNavInfoEntity toEntity(HomeNaviInfo naviInfo) {
        HomeNavInfoEntity entity = new HomeNavInfoEntity();
        // Parent id, position and store time are left for the caller to set.
        entity.setHomeTabId(naviInfo.getId());
        entity.setName(naviInfo.getName());
        entity.setBiz(naviInfo.getBiz());
        entity.setServ(naviInfo.getServ());
        entity.setSelected(naviInfo.getSelected());
        return entity;
    }

    @Query(value = "SELECT * FROM tb_home_nav_info")
    public abstract List<HomeNavInfoEntity> queryAllNavi();

    @Insert
    abstract void insertNavi(HomeNavInfoEntity navInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertNaviList(List<HomeNavInfoEntity> infoList);

    @Update
    abstract void updateNavi(HomeNavInfoEntity navInfo);

    @Delete
    abstract void deleteNavi(HomeNavInfoEntity navInfo);

    @Delete
    public abstract void deleteNaviList(List<HomeNavInfoEntity> infoList);
}
