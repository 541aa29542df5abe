/*
 * Declares the reads and writes on tb_account_info: single-row insert, update and delete keyed by
 * user_id, plus lookups by one id, by an id list, and by most recent login. The query text is
 * assembled from the AccountInfo column constants.
 */
package com.duowan.datacore.bizapi.login.dao;

import static com.duowan.datacore.bizapi.login.AccountInfo.LAST_LOGIN_DATE;
import static com.duowan.datacore.bizapi.login.AccountInfo.TABLE_NAME;
import static com.duowan.datacore.bizapi.login.AccountInfo.USER_ID;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.duowan.datacore.bizapi.login.AccountInfo;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface AccountDao {

    /**
     * REPLACE makes an insert with an existing userId overwrite the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AccountInfo accountInfo);

    @Update
    int update(AccountInfo accountInfo);

    @Delete
    int delete(AccountInfo accountInfo);

    @Query("SELECT * FROM " + TABLE_NAME + " WHERE " + USER_ID + " = :accountId LIMIT 1")
    AccountInfo findAccountById(long accountId);

    @Query("SELECT * FROM " + TABLE_NAME + " WHERE " + USER_ID + " IN (:accountIds)")
    List<AccountInfo> findAccountsByIds(List<Long> accountIds);

    /**
     * Deferred: the query runs only on subscription, and an empty table ends the Single with an
     * error rather than a null.
     */
    @Query("SELECT * FROM " + TABLE_NAME + " ORDER  BY " + LAST_LOGIN_DATE + " DESC LIMIT 1")
    Single<AccountInfo> findLatestAccount();
}
