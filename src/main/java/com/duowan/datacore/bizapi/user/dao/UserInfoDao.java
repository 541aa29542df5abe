/*
 * Declares the user-info table operations: insert-or-replace returning the row id, delete and
 * update matched on user_id, and lookups of one or several rows by user id.
 */
package com.duowan.datacore.bizapi.user.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.duowan.datacore.bizapi.user.UserInfoEntity;

import java.util.List;

@Dao
public interface UserInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UserInfoEntity user);

    @Delete
    void delete(UserInfoEntity user);

    @Update
    void update(UserInfoEntity user);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM tb_user_info where user_id = :uid LIMIT 1")
    UserInfoEntity findById(long uid);

    @Query("SELECT * FROM tb_user_info where user_id IN (:uids)")
    List<UserInfoEntity> findByIds(List<Long> uids);
}
