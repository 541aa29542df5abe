/*
 * Room data access for the cached home layout: items, rows, tabs and channel tags. Every insert
 * here uses REPLACE, so writing an entity whose key already exists overwrites that row instead of
 * failing. Reads come back as RxJava Maybe and run when subscribed; queryTab returns a tab only
 * when id, tabId and biz all match and its store_time is at or after the given cut-off.
 */
package com.duowan.datacore.bizapi.home.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.arch.persistence.room.Update;

import com.duowan.datacore.bizapi.home.info.ChannelTagEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeItemEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeRowEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeRowWithItems;
import com.duowan.datacore.bizapi.home.info.db.HomeTabEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeTabWithRows;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface HomeCacheDao {

    /**
     *
     * navigation row
     */

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItem(HomeItemEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRow(HomeRowEntity rowEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTab(HomeTabEntity tabEntity);

    @Update
    void updateRow(HomeRowEntity rowEntity);

    @Delete
    void deleteRow(HomeRowEntity rowEntity);

    @Query(value = "SELECT * FROM tb_home_item")
    Maybe<List<HomeItemEntity>> queryAllItems();

    /**
     * Conflicts here replace the stored row, the same as insertItem.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemAbort(HomeItemEntity entities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItems(List<HomeItemEntity> entities);

    @Delete
    void deleteItem(HomeItemEntity entity);

    @Query(value = "SELECT * FROM tb_home_row")
    @Transaction
    Maybe<List<HomeRowWithItems>> queryAllRows();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRowEntry(HomeRowEntity entities);

    @Delete
    void deleteRowEntry(HomeRowEntity entities);


    /**
     *
     * navigation tab
     */


    @Query(value = "SELECT * FROM tb_home_tab WHERE id = :id AND tabId = :tabId AND biz = :biz AND store_time >= :storeTime")
    @Transaction
    Maybe<HomeTabWithRows> queryTab(int id, String tabId, String biz, long storeTime);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTabEntry(HomeTabEntity entity);

    @Delete
    void deleteTab(HomeTabEntity entity);

    /**
     * Takes tab entities, so it deletes from the tab table by each entity's key.
     */
    @Delete
    void deleteRowEntries(List<HomeTabEntity> entities);


    /**
     *
     * channel tag
     */

    @Query(value = "SELECT * FROM tb_channel_tag")
    Maybe<List<ChannelTagEntity>> queryChannelTags();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannelTag(ChannelTagEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannelTags(List<ChannelTagEntity> entities);

}
