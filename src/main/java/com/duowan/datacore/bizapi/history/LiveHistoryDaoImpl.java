/*
 * Implements LiveHistoryDao on a RoomDatabase by pairing each operation with a prepared SQL
 * statement on tb_history_live_info. Insert, update and delete bind an entity's fields through
 * adapters built once in the constructor. Each runs in a transaction that commits only if the
 * statement finishes without throwing. Reads acquire a pooled RoomSQLiteQuery, bind any arguments,
 * and map cursor columns back into HistoryLiveInfoEntity objects, turning the stored long
 * timestamp into a date through DateConverter. The list and count reads are wrapped by RxRoom so
 * they run again when the table changes, while the single lookup runs once per subscription.
 */
package com.duowan.datacore.bizapi.history;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.duowan.datacore.bizapi.c.HistoryLiveInfoEntity;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LiveHistoryDaoImpl implements LiveHistoryDao {

    /**
     * Every statement and transaction runs on this database, and each adapter and shared statement
     * below is bound to this same instance.
     */
    private final RoomDatabase database;

    /**
     * Holds the INSERT OR REPLACE statement and its binding, shared by insert and insertAll.
     */
    private final EntityInsertionAdapter insertAdapter;

    /**
     * Deletes the row chosen by the entity's sid and ssid and ignores the entity's other fields.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Rewrites all eight columns of the row whose sid and ssid match the entity.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Reusable statement that clears the whole table; deleteAll acquires and releases it on each
     * call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public LiveHistoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<HistoryLiveInfoEntity>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes bind positions 1 to 8 in bind below, so adding or
                // moving a column means changing both.
                return "INSERT OR REPLACE INTO `tb_history_live_info`(`tb_uid`,`tb_sid`,`tb_ssid`,`tb_cover_url`,`tb_live_desc`,`tb_users`,`tb_live_state`,`tb_last_update_date`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    HistoryLiveInfoEntity value) {
                stmt.bindLong(1, value.uid);
                stmt.bindLong(2, value.sid);
                stmt.bindLong(3, value.ssid);
                // A null coverUrl or liveDesc is stored as SQL NULL.
                if (value.coverUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.coverUrl);
                }
                if (value.liveDesc == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.liveDesc);
                }
                stmt.bindLong(6, value.users);
                stmt.bindLong(7, value.liveState);
                // The date passes through DateConverter into a Long, and a null Long stores NULL
                // in tb_last_update_date; the readers below map that column back with
                // DateConverter.toDate.
                final Long _tmp =
                        com.duowan.datacore.bizapi.db.DateConverter.toTimestamp(value.lastUpdateDate);
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<HistoryLiveInfoEntity>(database) {
            @Override
            public String createQuery() {
                // Only the two key columns are bound, so an entity with sid 10 and ssid 20 removes
                // the stored row for that pair whatever its other fields hold.
                return "DELETE FROM `tb_history_live_info` WHERE `tb_sid` = ? AND `tb_ssid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    HistoryLiveInfoEntity value) {
                stmt.bindLong(1, value.sid);
                stmt.bindLong(2, value.ssid);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<HistoryLiveInfoEntity>(database) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT aborts the statement on a constraint violation instead of
                // replacing another row.
                return "UPDATE OR ABORT `tb_history_live_info` SET `tb_uid` = ?,`tb_sid` = ?,`tb_ssid` = ?,`tb_cover_url` = ?,`tb_live_desc` = ?,`tb_users` = ?,`tb_live_state` = ?,`tb_last_update_date` = ? WHERE `tb_sid` = ? AND `tb_ssid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    HistoryLiveInfoEntity value) {
                stmt.bindLong(1, value.uid);
                stmt.bindLong(2, value.sid);
                stmt.bindLong(3, value.ssid);
                if (value.coverUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.coverUrl);
                }
                if (value.liveDesc == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.liveDesc);
                }
                stmt.bindLong(6, value.users);
                stmt.bindLong(7, value.liveState);
                final Long _tmp =
                        com.duowan.datacore.bizapi.db.DateConverter.toTimestamp(value.lastUpdateDate);
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
                // Positions 9 and 10 fill the WHERE clause with the same sid and ssid as positions
                // 2 and 3. The matched row therefore keeps its key, and an entity with no stored
                // row changes nothing, so update returns 0.
                stmt.bindLong(9, value.sid);
                stmt.bindLong(10, value.ssid);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tb_history_live_info";
            }
        };
    }

    @Override
    public long insert(HistoryLiveInfoEntity liveInfo) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the insert back.
        database.beginTransaction();
        try {
            // Returns the row id SQLite gives the inserted or replacing row.
            long _result = insertAdapter.insertAndReturnId(liveInfo);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long[] insertAll(List<HistoryLiveInfoEntity> liveInfos) {
        database.beginTransaction();
        try {
            // All entities go in under one transaction, so one failure rolls back the whole batch.
            // Ids come back in list order, so three entities give a three-element array.
            long[] _result = insertAdapter.insertAndReturnIdsArray(liveInfos);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int delete(HistoryLiveInfoEntity liveInfo) {
        int total = 0;
        database.beginTransaction();
        try {
            // handle returns the number of rows deleted, which is 0 when no row has that sid and
            // ssid.
            total += deleteAdapter.handle(liveInfo);
            database.setTransactionSuccessful();
            return total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int update(HistoryLiveInfoEntity liveInfo) {
        int total = 0;
        database.beginTransaction();
        try {
            total += updateAdapter.handle(liveInfo);
            database.setTransactionSuccessful();
            return total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        // The statement is acquired before the transaction begins and released in finally after it
        // ends, so it goes back even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // Returns the number of rows removed, which is 0 for an empty table.
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public Maybe<HistoryLiveInfoEntity> findLiveInfo(final int sid,
            final int ssid) {
        // Pooled query sized for two arguments; positions 1 and 2 receive sid and ssid in that
        // order.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM tb_history_live_info WHERE tb_sid = ? AND tb_ssid = ? LIMIT 1", 2);
        int _argIndex = 1;
        _sql.bindLong(_argIndex, sid);
        _argIndex = 2;
        _sql.bindLong(_argIndex, ssid);
        // a null result completes the Maybe without a value
        return Maybe.fromCallable(new Callable<HistoryLiveInfoEntity>() {
            @Override
            public HistoryLiveInfoEntity call() throws Exception {
                // This runs on each subscription, so the lookup happens at subscribe time, not
                // when findLiveInfo is called.
                final Cursor _cursor = database.query(_sql);
                try {
                    // Column indexes are resolved by name, so the mapping does not depend on the
                    // column order of SELECT *, and a missing column throws.
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("tb_uid");
                    final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("tb_sid");
                    final int _cursorIndexOfSsid = _cursor.getColumnIndexOrThrow("tb_ssid");
                    final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("tb_cover_url");
                    final int _cursorIndexOfLiveDesc = _cursor.getColumnIndexOrThrow("tb_live_desc");
                    final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("tb_users");
                    final int _cursorIndexOfLiveState = _cursor.getColumnIndexOrThrow("tb_live_state");
                    final int _cursorIndexOfLastUpdateDate = _cursor.getColumnIndexOrThrow("tb_last_update_date");
                    final HistoryLiveInfoEntity _result;
                    // LIMIT 1 allows at most one row. When nothing matches, moveToFirst returns
                    // false and _result stays null.
                    if(_cursor.moveToFirst()) {
                        _result = new HistoryLiveInfoEntity();
                        _result.uid = _cursor.getLong(_cursorIndexOfUid);
                        _result.sid = _cursor.getLong(_cursorIndexOfSid);
                        _result.ssid = _cursor.getLong(_cursorIndexOfSsid);
                        _result.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        _result.liveDesc = _cursor.getString(_cursorIndexOfLiveDesc);
                        _result.users = _cursor.getLong(_cursorIndexOfUsers);
                        _result.liveState = _cursor.getInt(_cursorIndexOfLiveState);
                        final Long _tmp;
                        // Checking isNull first keeps a stored NULL apart from a real timestamp
                        // before DateConverter.toDate turns it into a date.
                        if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfLastUpdateDate);
                        }
                        _result.lastUpdateDate = com.duowan.datacore.bizapi.db.DateConverter.toDate(_tmp);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if mapping throws, while the pooled query is
                    // released only in finalize.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query goes back to Room's pool only once the callable is collected, so a
                // later subscription still runs it with the same arguments.
                _sql.release();
            }
        });
    }

    @Override
    public Flowable<List<HistoryLiveInfoEntity>> getRecentLiveInfos() {
        // No arguments are bound, and the cap of 30 rows and the newest-first order are fixed in
        // the SQL. SQLite sorts NULL lowest, so rows with no date come last.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM tb_history_live_info ORDER  BY tb_last_update_date DESC LIMIT 30", 0);
        // RxRoom calls the callable again whenever tb_history_live_info is marked changed, so
        // subscribers get a fresh list after writes to that table.
        return RxRoom.createFlowable(database, new String[]{"tb_history_live_info"}, new Callable<List<HistoryLiveInfoEntity>>() {
            @Override
            public List<HistoryLiveInfoEntity> call() throws Exception {
                final Cursor _cursor = database.query(_sql);
                try {
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("tb_uid");
                    final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("tb_sid");
                    final int _cursorIndexOfSsid = _cursor.getColumnIndexOrThrow("tb_ssid");
                    final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("tb_cover_url");
                    final int _cursorIndexOfLiveDesc = _cursor.getColumnIndexOrThrow("tb_live_desc");
                    final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("tb_users");
                    final int _cursorIndexOfLiveState = _cursor.getColumnIndexOrThrow("tb_live_state");
                    final int _cursorIndexOfLastUpdateDate = _cursor.getColumnIndexOrThrow("tb_last_update_date");
                    // The list is sized from the cursor's row count, at most 30, and an empty
                    // table yields an empty list, not null.
                    final List<HistoryLiveInfoEntity> _result = new ArrayList<HistoryLiveInfoEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HistoryLiveInfoEntity _item = new HistoryLiveInfoEntity();
                        _item.uid = _cursor.getLong(_cursorIndexOfUid);
                        _item.sid = _cursor.getLong(_cursorIndexOfSid);
                        _item.ssid = _cursor.getLong(_cursorIndexOfSsid);
                        _item.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        _item.liveDesc = _cursor.getString(_cursorIndexOfLiveDesc);
                        _item.users = _cursor.getLong(_cursorIndexOfUsers);
                        _item.liveState = _cursor.getInt(_cursorIndexOfLiveState);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfLastUpdateDate);
                        }
                        _item.lastUpdateDate = com.duowan.datacore.bizapi.db.DateConverter.toDate(_tmp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is released only when the callable is collected, because every table
                // change runs the same query again.
                _sql.release();
            }
        });
    }

    @Override
    public Flowable<Integer> count() {
        // COUNT(*) returns exactly one row, so for an empty table the value read is 0.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM tb_history_live_info", 0);
        return RxRoom.createFlowable(database, new String[]{"tb_history_live_info"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = database.query(_sql);
                try {
                    final Integer _result;
                    // The first column of the single result row holds the count, read as an int.
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }
}
