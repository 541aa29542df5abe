/*
 * Implements HomeNaviDao against a Room database by binding SQL statements for tb_home_nav_info.
 * Four statement adapters are built once in the constructor and then reused: an aborting insert, a
 * replacing insert, a delete and an update, the last two matching rows by hometabid alone. Each
 * write runs inside its own transaction, so a list write either commits every row or none of them.
 * queryNaviAfter defers its read into a Maybe that runs on subscription, while queryAllNavi reads
 * at once on the calling thread. Both map each cursor row into a HomeNavInfoEntity, converting
 * store_time through DateConverter.
 */
package com.duowan.datacore.bizapi.home.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.duowan.datacore.bizapi.db.DateConverter;
import com.duowan.datacore.bizapi.home.info.HomeNavInfoEntity;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class HomeNaviDaoImpl extends HomeNaviDao {
    /**
     * The database that every adapter and query runs against; its transaction methods wrap each
     * write below.
     */
    private final RoomDatabase database;
    /**
     * Used by insertNavi; INSERT OR ABORT makes a duplicate key fail the statement.
     */
    private final EntityInsertionAdapter __insertionAdapterOfHomeNavInfoEntity;
    /**
     * Used by insertNaviList; INSERT OR REPLACE removes the conflicting row and writes the new
     * one.
     */
    private final EntityInsertionAdapter __insertionAdapterOfHomeNavInfoEntity_1;
    /**
     * Used by deleteNavi and deleteNaviList; it binds only the hometabid.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHomeNavInfoEntity;
    /**
     * Used by updateNavi; it binds all eight columns, plus the hometabid a second time for the
     * WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfHomeNavInfoEntity;

    public HomeNaviDaoImpl(RoomDatabase __db) {
        database = __db;
        __insertionAdapterOfHomeNavInfoEntity = new EntityInsertionAdapter<HomeNavInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind positions: 1 hometabid, 2 pid, 3 name, 4
                // biz, 5 selected, 6 serv, 7 no, 8 store_time; bind must follow the same order.
                return "INSERT OR ABORT INTO `tb_home_nav_info`(`hometabid`,`pid`,`name`,`biz`,`selected`,`serv`,`no`,`store_time`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeNavInfoEntity value) {
                stmt.bindLong(1, value.getHomeTabId());
                stmt.bindLong(2, value.getParentId());
                // bindString does not accept null, so nullable text columns are bound as NULL
                // explicitly.
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getBiz() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBiz());
                }
                stmt.bindLong(5, value.getSelected());
                stmt.bindLong(6, value.getServ());
                stmt.bindLong(7, value.getNavNo());
                final Long _tmp;
                // The store time goes in as a long through DateConverter; when that gives null,
                // column 8 is bound as NULL.
                _tmp = DateConverter.toTimestamp(value.getStoreTime());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
            }
        };
        __insertionAdapterOfHomeNavInfoEntity_1 = new EntityInsertionAdapter<HomeNavInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // The bindings match the aborting adapter above; only the conflict clause differs.
                return "INSERT OR REPLACE INTO `tb_home_nav_info`(`hometabid`,`pid`,`name`,`biz`,`selected`,`serv`,`no`,`store_time`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeNavInfoEntity value) {
                stmt.bindLong(1, value.getHomeTabId());
                stmt.bindLong(2, value.getParentId());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getBiz() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBiz());
                }
                stmt.bindLong(5, value.getSelected());
                stmt.bindLong(6, value.getServ());
                stmt.bindLong(7, value.getNavNo());
                final Long _tmp;
                _tmp = DateConverter.toTimestamp(value.getStoreTime());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
            }
        };
        __deletionAdapterOfHomeNavInfoEntity = new EntityDeletionOrUpdateAdapter<HomeNavInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // The delete keys on hometabid only, so all other fields of the passed entity are
                // ignored.
                return "DELETE FROM `tb_home_nav_info` WHERE `hometabid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeNavInfoEntity value) {
                stmt.bindLong(1, value.getHomeTabId());
            }
        };
        __updateAdapterOfHomeNavInfoEntity = new EntityDeletionOrUpdateAdapter<HomeNavInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // SET also writes hometabid back to its current value, and OR ABORT fails the
                // statement on a constraint clash; an entity whose hometabid is not stored updates
                // nothing.
                return "UPDATE OR ABORT `tb_home_nav_info` SET `hometabid` = ?,`pid` = ?,`name` = ?,`biz` = ?,`selected` = ?,`serv` = ?,`no` = ?,`store_time` = ? WHERE `hometabid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeNavInfoEntity value) {
                stmt.bindLong(1, value.getHomeTabId());
                stmt.bindLong(2, value.getParentId());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getBiz() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBiz());
                }
                stmt.bindLong(5, value.getSelected());
                stmt.bindLong(6, value.getServ());
                stmt.bindLong(7, value.getNavNo());
                final Long _tmp;
                _tmp = DateConverter.toTimestamp(value.getStoreTime());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
                // Parameter 9 is the WHERE key, so the row is located by the entity's own
                // hometabid.
                stmt.bindLong(9, value.getHomeTabId());
            }
        };
    }

    @Override
    void insertNavi(HomeNavInfoEntity navInfo) {
        // The order is begin, mark successful, end: if the insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls the work back.
        database.beginTransaction();
        try {
            __insertionAdapterOfHomeNavInfoEntity.insert(navInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    void insertNaviList(List<HomeNavInfoEntity> infoList) {
        database.beginTransaction();
        try {
            // Every entity goes through the same statement inside one transaction, so a failure
            // part-way through leaves none of the list written.
            __insertionAdapterOfHomeNavInfoEntity_1.insert(infoList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    void deleteNavi(HomeNavInfoEntity navInfo) {
        database.beginTransaction();
        try {
            // Runs the delete once for this entity; when no row has that hometabid, nothing is
            // deleted and no error is raised.
            __deletionAdapterOfHomeNavInfoEntity.handle(navInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteNaviList(List<HomeNavInfoEntity> infoList) {
        database.beginTransaction();
        try {
            // Runs the delete for each entity in turn, all within this one transaction.
            __deletionAdapterOfHomeNavInfoEntity.handleMultiple(infoList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    void updateNavi(HomeNavInfoEntity navInfo) {
        database.beginTransaction();
        try {
            // A failure here, including an abort from a constraint clash, rolls back the update.
            __updateAdapterOfHomeNavInfoEntity.handle(navInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Maybe<List<HomeNavInfoEntity>> queryNaviAfter(long time) {
        final String _sql = "SELECT * FROM tb_home_nav_info WHERE store_time > ?";
        // The statement is acquired and bound now, with the cut-off as its only argument; the
        // query itself waits for a subscriber.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A row matches only when store_time is strictly greater than time, compared as the long
        // DateConverter writes, so a row stamped exactly at time is left out.
        _statement.bindLong(_argIndex, time);
        return Maybe.fromCallable(new Callable<List<HomeNavInfoEntity>>() {
            @Override
            public List<HomeNavInfoEntity> call() {
                // Runs on the subscribing thread, again for each subscription, reusing the same
                // bound statement.
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column indexes are looked up by name once per run; a missing column throws
                    // instead of letting a wrong field be read.
                    final int _cursorIndexOfHomeTabId = _cursor.getColumnIndexOrThrow("hometabid");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("pid");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfBiz = _cursor.getColumnIndexOrThrow("biz");
                    final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
                    final int _cursorIndexOfServ = _cursor.getColumnIndexOrThrow("serv");
                    final int _cursorIndexOfNavNo = _cursor.getColumnIndexOrThrow("no");
                    final int _cursorIndexOfStoreTime = _cursor.getColumnIndexOrThrow("store_time");
                    // Presized from the row count; no rows gives an empty list, which this Maybe
                    // emits as a value rather than completing empty.
                    final List<HomeNavInfoEntity> _result = new ArrayList<HomeNavInfoEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final HomeNavInfoEntity _item;
                        final int _tmpHomeTabId;
                        _tmpHomeTabId = _cursor.getInt(_cursorIndexOfHomeTabId);
                        final int _tmpParentId;
                        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpBiz;
                        _tmpBiz = _cursor.getString(_cursorIndexOfBiz);
                        final int _tmpSelected;
                        _tmpSelected = _cursor.getInt(_cursorIndexOfSelected);
                        final int _tmpServ;
                        _tmpServ = _cursor.getInt(_cursorIndexOfServ);
                        final int _tmpNavNo;
                        _tmpNavNo = _cursor.getInt(_cursorIndexOfNavNo);
                        final Date _tmpStoreTime;
                        final Long _tmp;
                        // store_time is checked for NULL first so that a missing stamp becomes a
                        // null Date, not whatever getLong returns for NULL.
                        if (_cursor.isNull(_cursorIndexOfStoreTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfStoreTime);
                        }
                        _tmpStoreTime = DateConverter.toDate(_tmp);
                        // The constructor takes id, number, parent id, name, biz, selected, serv,
                        // store time, which is not the column order; swapping arguments would put
                        // values in the wrong fields.
                        _item = new HomeNavInfoEntity(_tmpHomeTabId,_tmpNavNo,_tmpParentId,_tmpName,_tmpBiz,_tmpSelected,_tmpServ,_tmpStoreTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when reading fails.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<HomeNavInfoEntity> queryAllNavi() {
        final String _sql = "SELECT * FROM tb_home_nav_info";
        // There are no arguments, so the statement is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Unlike queryNaviAfter, this query runs at once on the calling thread.
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfHomeTabId = _cursor.getColumnIndexOrThrow("hometabid");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("pid");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfBiz = _cursor.getColumnIndexOrThrow("biz");
            final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
            final int _cursorIndexOfServ = _cursor.getColumnIndexOrThrow("serv");
            final int _cursorIndexOfNavNo = _cursor.getColumnIndexOrThrow("no");
            final int _cursorIndexOfStoreTime = _cursor.getColumnIndexOrThrow("store_time");
            final List<HomeNavInfoEntity> _result = new ArrayList<HomeNavInfoEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HomeNavInfoEntity _item;
                final int _tmpHomeTabId;
                _tmpHomeTabId = _cursor.getInt(_cursorIndexOfHomeTabId);
                final int _tmpParentId;
                _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpBiz;
                _tmpBiz = _cursor.getString(_cursorIndexOfBiz);
                final int _tmpSelected;
                _tmpSelected = _cursor.getInt(_cursorIndexOfSelected);
                final int _tmpServ;
                _tmpServ = _cursor.getInt(_cursorIndexOfServ);
                final int _tmpNavNo;
                _tmpNavNo = _cursor.getInt(_cursorIndexOfNavNo);
                final Date _tmpStoreTime;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfStoreTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfStoreTime);
                }
                _tmpStoreTime = DateConverter.toDate(_tmp);
                _item = new HomeNavInfoEntity(_tmpHomeTabId,_tmpNavNo,_tmpParentId,_tmpName,_tmpBiz,_tmpSelected,_tmpServ,_tmpStoreTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the statement are both released here, whether mapping succeeds or
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
