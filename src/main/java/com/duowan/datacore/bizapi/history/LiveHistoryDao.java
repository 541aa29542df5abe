/*
 * Declares the Room data-access contract for the tb_history_live_info table. Writes return row ids
 * or affected-row counts synchronously. Reads return RxJava types: a Maybe for a single lookup by
 * sid and ssid, and Flowables for the 30 most recent rows and for the row count.
 */
package com.duowan.datacore.bizapi.history;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.duowan.datacore.bizapi.c.HistoryLiveInfoEntity;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface LiveHistoryDao {

    /**
     * An inserted row that conflicts with an existing one replaces it instead of failing the
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(HistoryLiveInfoEntity liveInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<HistoryLiveInfoEntity> liveInfos);

    @Update
    int update(HistoryLiveInfoEntity liveInfo);

    @Delete
    int delete(HistoryLiveInfoEntity liveInfo);

    @Query("DELETE FROM tb_history_live_info")
    int deleteAll();

    @Query("SELECT * FROM tb_history_live_info " +
            "WHERE tb_sid = :sid AND tb_ssid = :ssid LIMIT 1")
    Maybe<HistoryLiveInfoEntity> findLiveInfo(int sid, int ssid);

    @Query("SELECT * FROM tb_history_live_info " +
            "ORDER  BY tb_last_update_date DESC LIMIT 30")
    Flowable<List<HistoryLiveInfoEntity>> getRecentLiveInfos();


    @Query("SELECT COUNT(*) FROM tb_history_live_info")
    Flowable<Integer> count();
}
