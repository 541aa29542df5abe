/*
 * Stores and reads a cached home screen in a Room SQLite database: tabs, rows and items, plus a
 * separate table of channel tags. Each write goes through one adapter per table and action and
 * runs in its own transaction, which rolls back if the statement throws. Reads return RxJava Maybe
 * values. Their SQL is acquired and bound when the method is called, but it only runs on
 * subscription. queryTab reads one tab, then loadRowsByTab fetches that tab's rows with one IN
 * query and passes the row ids to loadItemsByRow, which fetches all their items with a second IN
 * query; queryAllRows calls loadItemsByRow directly. Children reach their parents by being added
 * to lists the parent objects already hold.
 */
package com.duowan.datacore.bizapi.home.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import com.duowan.datacore.bizapi.db.DateConverter;
import com.duowan.datacore.bizapi.home.info.ChannelTagEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeItemEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeRowEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeRowWithItems;
import com.duowan.datacore.bizapi.home.info.db.HomeTabEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeTabWithRows;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class HomeDaoImpl implements HomeCacheDao {
    private final RoomDatabase database;
    /**
     * Each adapter pairs one SQL statement with a bind method that copies entity fields into its
     * numbered placeholders. Room compiles the statement once and reuses it on later calls, so
     * these fields are shared by every write method below.
     */
    private final EntityInsertionAdapter tabInsertAdapter;
    private final EntityInsertionAdapter rowInsertAdapter;
    private final EntityInsertionAdapter itemInsertAdapter;
    private final EntityInsertionAdapter tagInsertAdapter;
    /**
     * The delete adapters bind only the key column, so only the key of the entity passed in
     * decides which row goes. Its other fields play no part.
     */
    private final EntityDeletionOrUpdateAdapter itemDeleteAdapter;
    private final EntityDeletionOrUpdateAdapter rowDeleteAdapter;
    private final EntityDeletionOrUpdateAdapter tabDeleteAdapter;
    /**
     * Used by updateRow. It rewrites every column of the tb_home_row row whose id equals the
     * entity's row key.
     */
    private final EntityDeletionOrUpdateAdapter rowUpdateAdapter;

    /**
     * The constructor only builds the adapters. No SQL runs until one of the methods below is
     * called.
     */
    public HomeDaoImpl(RoomDatabase database) {
        this.database = database;

        // Writes one tb_home_tab row. The id field goes to the `id` column and the getTabId()
        // value goes to the separate `tabId` column.
        this.tabInsertAdapter = new EntityInsertionAdapter<HomeTabEntity>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any existing row that clashes on a unique or primary
                // key and then inserts this one. Saving the same tab again therefore overwrites it
                // instead of failing.
                return "INSERT OR REPLACE INTO `tb_home_tab`(`id`,`tabId`,`biz`,`store_time`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeTabEntity value) {
                stmt.bindLong(1, value.id);
                if (value.getTabId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTabId());
                }
                if (value.getBiz() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBiz());
                }

                // store_time holds whatever Long DateConverter.toTimestamp returns. A null result
                // stores NULL, and queryTab's `store_time >= ?` test is never true for NULL, so
                // such a tab is never returned by queryTab.
                Long _tmp;
                _tmp = DateConverter.toTimestamp(value.getStoreTime());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
            }
        };
        this.rowInsertAdapter = new EntityInsertionAdapter<HomeRowEntity>(database) {
            @Override
            public String createQuery() {
                // getRowKey() fills the `id` column and getTabId() fills `tab_id`. loadRowsByTab
                // later matches `tab_id` against tab ids, and loadItemsByRow matches item `row_id`
                // against this `id`.
                return "INSERT OR REPLACE INTO `tb_home_row`(`name`,`id`,`type`,`sort_index`,`tab_id`,`tab_game_style`,`recommend`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeRowEntity value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                // The int getters are widened to long by bindLong, so every value is stored
                // unchanged.
                stmt.bindLong(2, value.getRowKey());
                stmt.bindLong(3, value.getType());
                stmt.bindLong(4, value.getSortIndex());
                stmt.bindLong(5, value.getTabId());
                stmt.bindLong(6, value.getTabGameStyle());
                stmt.bindLong(7, value.getRecommend());
            }
        };
        this.itemInsertAdapter = new EntityInsertionAdapter<HomeItemEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound 0 into NULL for the `id` column, and any other value
                // is written as given. For example, itemId 0 is stored with a NULL id, while
                // itemId 42 is stored with id 42.
                return "INSERT OR REPLACE INTO `tb_home_item`(`id`,`row_id`,`biz`,`type`,`uid`,"
                        + "`sid`,`ssid`,`name`,`desc`,`users`,`thumb`,`linkmic`,`pid`) VALUES (nullif(?, 0),?,?,?,?,"
                        + "?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeItemEntity value) {
                stmt.bindLong(1, value.itemId);
                // row_id ties the item to a tb_home_row `id`. loadItemsByRow groups items by this
                // column.
                stmt.bindLong(2, value.getRowId());
                if (value.getBiz() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBiz());
                }
                stmt.bindLong(4, value.getType());
                stmt.bindLong(5, value.getUid());
                stmt.bindLong(6, value.getSid());
                stmt.bindLong(7, value.getSsid());
                if (value.getName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getName());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDesc());
                }
                stmt.bindLong(10, value.getUsers());
                if (value.getThumb() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getThumb());
                }
                stmt.bindLong(12, value.getLinkMic());
                if (value.getPid() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPid());
                }
            }
        };
        this.tagInsertAdapter = new EntityInsertionAdapter<ChannelTagEntity>(database) {
            @Override
            public String createQuery() {
                // Tags follow the same replace-on-conflict rule as the other inserts, so saving a
                // tag that clashes on a key replaces the stored one.
                return "INSERT OR REPLACE INTO `tb_channel_tag`(`biz`,`alias`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelTagEntity value) {
                if (value.getBiz() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBiz());
                }
                if (value.getAlias() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAlias());
                }
            }
        };
        this.rowDeleteAdapter = new EntityDeletionOrUpdateAdapter<HomeRowEntity>(database) {
            @Override
            public String createQuery() {
                // Deleting a row whose id is not present affects zero rows and raises no error.
                return "DELETE FROM `tb_home_row` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeRowEntity value) {
                stmt.bindLong(1, value.getRowKey());
            }
        };
        this.itemDeleteAdapter = new EntityDeletionOrUpdateAdapter<HomeItemEntity>(database) {
            @Override
            public String createQuery() {
                // The item is found by itemId alone. For an item that was inserted with itemId 0,
                // its stored id may differ from the one held by the object.
                return "DELETE FROM `tb_home_item` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeItemEntity value) {
                stmt.bindLong(1, value.itemId);
            }
        };
        this.tabDeleteAdapter = new EntityDeletionOrUpdateAdapter<HomeTabEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `tb_home_tab` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeTabEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.rowUpdateAdapter = new EntityDeletionOrUpdateAdapter<HomeRowEntity>(database) {
            @Override
            public String createQuery() {
                // `id` is set to the same getRowKey() value that the WHERE clause matches, because
                // placeholders 2 and 8 are both bound from it, so the key never changes. With OR
                // ABORT, a constraint clash throws and undoes only this statement.
                return "UPDATE OR ABORT `tb_home_row` SET `name` = ?,`id` = ?,`type` = ?,`sort_index` = ?,`tab_id` "
                        + "= ?,`tab_game_style` = ?,`recommend` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeRowEntity value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                stmt.bindLong(2, value.getRowKey());
                stmt.bindLong(3, value.getType());
                stmt.bindLong(4, value.getSortIndex());
                stmt.bindLong(5, value.getTabId());
                stmt.bindLong(6, value.getTabGameStyle());
                stmt.bindLong(7, value.getRecommend());
                // Placeholder 8 feeds the WHERE clause. If no row has this key, the update changes
                // nothing and does not throw.
                stmt.bindLong(8, value.getRowKey());
            }
        };
    }

    @Override
    public void insertItem(HomeItemEntity item) {
        // setTransactionSuccessful is reached only if the insert returns normally. If the insert
        // throws, endTransaction in the finally block rolls back, so no partial write is kept.
        this.database.beginTransaction();
        try {
            this.itemInsertAdapter.insert(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertItemAbort(HomeItemEntity item) {
        this.database.beginTransaction();
        try {
            this.itemInsertAdapter.insert(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertItems(List<HomeItemEntity> items) {
        this.database.beginTransaction();
        try {
            // The whole list is written inside one transaction. If any element's insert throws,
            // none of the list is kept. An empty list commits without writing anything.
            this.itemInsertAdapter.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertRow(HomeRowEntity row) {
        this.database.beginTransaction();
        try {
            this.rowInsertAdapter.insert(row);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertRowEntry(HomeRowEntity row) {
        this.database.beginTransaction();
        try {
            this.rowInsertAdapter.insert(row);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertTab(HomeTabEntity tab) {
        this.database.beginTransaction();
        try {
            this.tabInsertAdapter.insert(tab);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertTabEntry(HomeTabEntity tab) {
        this.database.beginTransaction();
        try {
            this.tabInsertAdapter.insert(tab);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertChannelTag(ChannelTagEntity tag) {
        this.database.beginTransaction();
        try {
            this.tagInsertAdapter.insert(tag);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertChannelTags(List<ChannelTagEntity> tags) {
        this.database.beginTransaction();
        try {
            // All tags in the list are written under one transaction, so a failure part-way rolls
            // back every tag in this call.
            this.tagInsertAdapter.insert(tags);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteRow(HomeRowEntity entity) {
        this.database.beginTransaction();
        try {
            // handle returns the number of deleted rows, which is not used here, so a missing row
            // is not reported to the caller.
            this.rowDeleteAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteItem(HomeItemEntity entity) {
        this.database.beginTransaction();
        try {
            this.itemDeleteAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteRowEntry(HomeRowEntity entity) {
        this.database.beginTransaction();
        try {
            this.rowDeleteAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteTab(HomeTabEntity entity) {
        this.database.beginTransaction();
        try {
            this.tabDeleteAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteRowEntries(List<HomeTabEntity> entities) {
        this.database.beginTransaction();
        try {
            // Each entity is deleted from tb_home_tab by its id, all inside this one
            // transaction.
            this.tabDeleteAdapter.handleMultiple(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateRow(HomeRowEntity entity) {
        this.database.beginTransaction();
        try {
            // The row is matched by its row key. Changing other fields of the entity before this
            // call rewrites those columns in place.
            this.rowUpdateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Each subscription runs the query again and builds a fresh list, because fromCallable calls
     * call() once per subscriber.
     */
    @Override
    public Maybe<List<HomeItemEntity>> queryAllItems() {
        // The query is acquired now but only run on subscription, and released when collected.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM tb_home_item", 0);
        // An empty table gives an empty list.
        return Maybe.fromCallable(new Callable<List<HomeItemEntity>>() {
            @Override
            public List<HomeItemEntity> call() {
                List<HomeItemEntity> _list = new ArrayList<>();
                HomeItemEntity _result;
                // This is a single SELECT with no transaction. It sees whatever is committed when
                // it runs.
                Cursor _cursor = database.query(_sql);
                try {
                    // Column positions are looked up once by name before the loop.
                    // getColumnIndexOrThrow throws if the table lacks a column, and the exception
                    // then reaches the subscriber as an error.
                    int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
                    int _cursorIndexOfBiz = _cursor.getColumnIndexOrThrow("biz");
                    int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    // Despite the variable name, this index points at the `uid` column and feeds
                    // setUid.
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("uid");
                    int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
                    int _cursorIndexOfSsid = _cursor.getColumnIndexOrThrow("ssid");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
                    int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
                    int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
                    int _cursorIndexOfLinkMic = _cursor.getColumnIndexOrThrow("linkmic");
                    int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
                    while (_cursor.moveToNext()) {
                        _result = new HomeItemEntity();
                        _result.itemId = _cursor.getInt(_cursorIndexOfItemId);
                        _result.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                        _result.setBiz(_cursor.getString(_cursorIndexOfBiz));
                        _result.setType(_cursor.getInt(_cursorIndexOfType));
                        _result.setUid(_cursor.getLong(_cursorIndexOfId));
                        _result.setSid(_cursor.getLong(_cursorIndexOfSid));
                        _result.setSsid(_cursor.getLong(_cursorIndexOfSsid));
                        _result.setName(_cursor.getString(_cursorIndexOfName));
                        _result.setDesc(_cursor.getString(_cursorIndexOfDesc));
                        _result.setUsers(_cursor.getInt(_cursorIndexOfUsers));
                        _result.setThumb(_cursor.getString(_cursorIndexOfThumb));
                        _result.setLinkMic(_cursor.getInt(_cursorIndexOfLinkMic));
                        _result.setPid(_cursor.getString(_cursorIndexOfPid));
                        _list.add(_result);
                    }
                } finally {
                    // The cursor is closed in finally, so it is also closed when a getter or
                    // setter throws part-way through the rows.
                    _cursor.close();
                }
                return _list;
            }

            @Override
            protected void finalize() {
                // release hands the query object back to Room's shared pool. The callable must not
                // run again after this point.
                _sql.release();
            }
        });
    }

    @Override
    public Maybe<List<HomeRowWithItems>> queryAllRows() {
        // Like queryAllItems, the SELECT runs only when the Maybe is subscribed.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM tb_home_row", 0);
        return Maybe.fromCallable(new Callable<List<HomeRowWithItems>>() {
            @Override
            public List<HomeRowWithItems> call() {
                // The row query and the item query in loadItemsByRow run in one transaction. This
                // keeps a write made between them from pairing rows with items from a different
                // moment.
                database.beginTransaction();
                try {
                    List<HomeRowWithItems> _list = new ArrayList<>();
                    HomeRowWithItems _result;
                    Cursor _cursor = database.query(_sql);
                    try {
                        // Maps each row id to the list that will hold that row's items. The same
                        // list object is also given to the row, so filling the map fills the rows.
                        final ArrayMap<Long, ArrayList<HomeItemEntity>> _collectionItems = new ArrayMap<>();
                        int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfRowKey = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfSortIndex = _cursor.getColumnIndexOrThrow("sort_index");
                        int _cursorIndexOfTabId = _cursor.getColumnIndexOrThrow("tab_id");
                        int _cursorIndexOfTabGameStyle = _cursor.getColumnIndexOrThrow("tab_game_style");
                        int _cursorIndexOfRecommend = _cursor.getColumnIndexOrThrow("recommend");
                        // With no rows the list stays empty.
                        while (_cursor.moveToNext()) {
                            _result = new HomeRowWithItems();
                            _result.setName(_cursor.getString(_cursorIndexOfName));
                            _result.setRowKey(_cursor.getInt(_cursorIndexOfRowKey));
                            _result.setType(_cursor.getInt(_cursorIndexOfType));
                            _result.setSortIndex(_cursor.getInt(_cursorIndexOfSortIndex));
                            _result.setTabId(_cursor.getInt(_cursorIndexOfTabId));
                            _result.setTabGameStyle(_cursor.getInt(_cursorIndexOfTabGameStyle));
                            _result.setRecommend(_cursor.getInt(_cursorIndexOfRecommend));

                            // A row with a NULL id gets no item list. setItems is never called for
                            // it, so its items stay as HomeRowWithItems leaves them by default.
                            if (!_cursor.isNull(_cursorIndexOfRowKey)) {
                                Long _tmpKey = _cursor.getLong(_cursorIndexOfRowKey);
                                // Two rows with the same id would share one list, and both would
                                // then show the same items.
                                ArrayList<HomeItemEntity> _tmp = _collectionItems.get(_tmpKey);
                                if (_tmp == null) {
                                    _tmp = new ArrayList<>();
                                    _collectionItems.put(_tmpKey, _tmp);
                                }
                                _result.setItems(_tmp);
                            }
                            _list.add(_result);
                        }
                        // This must run after the loop, once every row id is in the map, so that a
                        // single IN query can fetch the items for all rows.
                        loadItemsByRow(_collectionItems);
                        // Reached only if the reads succeed. The transaction only read data, so a
                        // rollback on error changes nothing in the database.
                        database.setTransactionSuccessful();
                    } finally {
                        _cursor.close();
                    }
                    return _list;
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }

    @Override
    public Maybe<HomeTabWithRows> queryTab(int tabKey, String tabId, String biz, long storeTime) {
        // All four arguments are bound now, when queryTab is called, not when the Maybe is
        // subscribed. A tab matches only if all four conditions hold.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM tb_home_tab WHERE id = ? AND tabId = ? "
                + "AND biz = ? AND store_time >= ?", 4);
        int _argIndex = 1;
        _sql.bindLong(_argIndex, tabKey);
        _argIndex = 2;
        // A null tabId binds NULL, and `tabId = NULL` is never true in SQL. A null tabId, or a
        // null biz below, therefore makes the query return no tab.
        if (tabId == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, tabId);
        }
        _argIndex = 3;
        if (biz == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, biz);
        }
        _argIndex = 4;
        // storeTime is compared with store_time in the same units that DateConverter.toTimestamp
        // writes. For example, passing 1000 returns only tabs whose store_time is 1000 or later.
        _sql.bindLong(_argIndex, storeTime);
        return Maybe.fromCallable(new Callable<HomeTabWithRows>() {
            @Override
            public HomeTabWithRows call() {
                // The tab, its rows and their items are read inside one transaction, so all three
                // levels reflect the same committed data.
                database.beginTransaction();
                try {
                    HomeTabWithRows _result = null;
                    Cursor _cursor = database.query(_sql);
                    try {
                        final ArrayMap<Long, ArrayList<HomeRowWithItems>> _collectionRows = new ArrayMap<>();
                        int _cursorIndexOfTabKey = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfTabId = _cursor.getColumnIndexOrThrow("tabId");
                        int _cursorIndexOfBiz = _cursor.getColumnIndexOrThrow("biz");
                        int _cursorIndexOfStoreTime = _cursor.getColumnIndexOrThrow("store_time");
                        // Only the first matching row is used. Any further matches are ignored.
                        if (_cursor.moveToFirst()) {
                            final int _tmpTabKey;
                            _tmpTabKey = _cursor.getInt(_cursorIndexOfTabKey);
                            final String _tmpTabId;
                            _tmpTabId = _cursor.getString(_cursorIndexOfTabId);
                            final String _tmpBiz;
                            _tmpBiz = _cursor.getString(_cursorIndexOfBiz);
                            // The tab's `id`, `tabId` and `biz` go to the constructor, and
                            // store_time is set afterwards.
                            _result = new HomeTabWithRows(_tmpTabKey, _tmpTabId, _tmpBiz);
                            final Long _tmp;
                            if (_cursor.isNull(_cursorIndexOfStoreTime)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getLong(_cursorIndexOfStoreTime);
                            }
                            // A NULL store_time is passed to DateConverter.toDate as null rather
                            // than as 0.
                            _result.setStoreTime(DateConverter.toDate(_tmp));

                            // The tab's id becomes the key that loadRowsByTab matches against
                            // `tab_id`. The list set here is the one that method fills.
                            if (!_cursor.isNull(_cursorIndexOfTabKey)) {
                                Long _tmpKey = _cursor.getLong(_cursorIndexOfTabKey);
                                ArrayList<HomeRowWithItems> _tmpRows = _collectionRows.get(_tmpKey);
                                if (_tmpRows == null) {
                                    _tmpRows = new ArrayList<>();
                                    _collectionRows.put(_tmpKey, _tmpRows);
                                }
                                _result.setRows(_tmpRows);
                            }
                        }
                        // If no tab matched, the map is empty and loadRowsByTab returns at once
                        // without querying.
                        loadRowsByTab(_collectionRows);
                        database.setTransactionSuccessful();
                    } finally {
                        _cursor.close();
                    }
                    // When no tab matched, _result is still null. Maybe.fromCallable then
                    // completes empty instead of emitting a value.
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }

    @Override
    public Maybe<List<ChannelTagEntity>> queryChannelTags() {
        // The query reads the whole tb_channel_tag table, with no filter and no ordering.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM tb_channel_tag", 0);
        return Maybe.fromCallable(new Callable<List<ChannelTagEntity>>() {
            @Override
            public List<ChannelTagEntity> call() {
                List<ChannelTagEntity> _result = null;
                Cursor _cursor = database.query(_sql);
                try {
                    int _cursorIndexOfBiz = _cursor.getColumnIndexOrThrow("biz");
                    int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
                    // The list is sized to the row count up front. An empty table yields an empty
                    // list, not null, and the Maybe then emits that empty list.
                    _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ChannelTagEntity _item;
                        _item = new ChannelTagEntity();
                        _item.setBiz(_cursor.getString(_cursorIndexOfBiz));
                        _item.setAlias(_cursor.getString(_cursorIndexOfAlias));
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                }
                return _result;
            }

            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }

    // Fills the item lists in the map, keyed by row id.
    private void loadItemsByRow(ArrayMap<Long, ArrayList<HomeItemEntity>> arrayMap) {
        Set<Long> keySet = arrayMap.keySet();
        // An empty map means there are no rows, so there is nothing to query. The IN list below
        // would otherwise have no placeholders.
        if (keySet.isEmpty()) {
            return;
        }
        // Builds one `?` per key. For example, keys {3, 7} give `... WHERE row_id IN (?,?)`, and 3
        // and 7 are bound to placeholders 1 and 2.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT id,row_id,biz,type,uid,sid,ssid,name,desc,users," +
                "thumb,linkmic,pid FROM `tb_home_item` WHERE row_id IN (");
        final int _inputSize = keySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Arguments are bound in keySet iteration order. That order does not matter for IN, but
        // every key must take exactly one placeholder.
        for (Long _item : keySet) {
            // The callers in this class only put non-null keys into the map, so this branch is not
            // taken by them.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Runs on the caller's database. When called from queryAllRows or queryTab, it joins their
        // open transaction.
        Cursor _cursor = database.query(_stmt);
        try {
            final int _itemKeyIndex = _cursor.getColumnIndex("row_id");
            // If the result has no row_id column there is no way to group the items, so every list
            // is left as it is.
            if (_itemKeyIndex == -1) {
                return;
            }

            int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
            int _cursorIndexOfBiz = _cursor.getColumnIndexOrThrow("biz");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
            int _cursorIndexOfSsid = _cursor.getColumnIndexOrThrow("ssid");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
            int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
            int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            int _cursorIndexOfLinkMic = _cursor.getColumnIndexOrThrow("linkmic");
            int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");

            while (_cursor.moveToNext()) {
                // Items whose row_id is NULL cannot belong to any row and are skipped.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final long _key = _cursor.getLong(_itemKeyIndex);
                    // The long key is boxed to a Long, and Long equality by value finds the same
                    // entry the caller stored.
                    ArrayList<HomeItemEntity> _items = arrayMap.get(_key);
                    if (_items != null) {
                        final HomeItemEntity _item;
                        _item = new HomeItemEntity();
                        _item.itemId = _cursor.getInt(_cursorIndexOfItemId);
                        _item.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                        _item.setBiz(_cursor.getString(_cursorIndexOfBiz));
                        _item.setType(_cursor.getInt(_cursorIndexOfType));
                        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
                        _item.setSid(_cursor.getLong(_cursorIndexOfSid));
                        _item.setSsid(_cursor.getLong(_cursorIndexOfSsid));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
                        _item.setUsers(_cursor.getInt(_cursorIndexOfUsers));
                        _item.setThumb(_cursor.getString(_cursorIndexOfThumb));
                        _item.setLinkMic(_cursor.getInt(_cursorIndexOfLinkMic));
                        _item.setPid(_cursor.getString(_cursorIndexOfPid));
                        // The item is added to the list the parent row already holds, so the row
                        // sees it without any further assignment.
                        _items.add(_item);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Fills the row lists in the map, keyed by tab id, then loads each row's items.
    private void loadRowsByTab(ArrayMap<Long, ArrayList<HomeRowWithItems>> arrayMap) {
        Set<Long> keySet = arrayMap.keySet();
        // No tab ids means no rows to fetch, so this returns before building an empty IN list.
        if (keySet.isEmpty()) {
            return;
        }

        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Works like the item query in loadItemsByRow, but one level up: rows are fetched for
        // every tab id in the map with a single IN query.
        _stringBuilder.append("SELECT name,id,type,sort_index,tab_id,tab_game_style,recommend FROM `tb_home_row` "
                + "WHERE tab_id IN (");
        final int _inputSize = keySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : keySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        Cursor _cursor = database.query(_stmt);
        try {
            final int _itemKeyIndex = _cursor.getColumnIndex("tab_id");
            // If the result has no tab_id column, the rows cannot be grouped by tab, so the tab
            // lists stay empty.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Collects each fetched row's id and its item list while the loop runs. All of the
            // items are then loaded with one query at the end, rather than one query per row.
            final ArrayMap<Long, ArrayList<HomeItemEntity>> _collectionItems = new ArrayMap<>();
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfSortIndex = _cursor.getColumnIndexOrThrow("sort_index");
            int _cursorIndexOfTabId = _cursor.getColumnIndexOrThrow("tab_id");
            int _cursorIndexOfTabGameStyle = _cursor.getColumnIndexOrThrow("tab_game_style");
            int _cursorIndexOfRecommend = _cursor.getColumnIndexOrThrow("recommend");

            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final long _key;
                    _key = _cursor.getLong(_itemKeyIndex);
                    ArrayList<HomeRowWithItems> _items = arrayMap.get(_key);
                    if (_items != null) {
                        final HomeRowWithItems _item_1;
                        _item_1 = new HomeRowWithItems();
                        _item_1.setName(_cursor.getString(_cursorIndexOfName));
                        _item_1.setRowKey(_cursor.getInt(_cursorIndexOfId));
                        _item_1.setType(_cursor.getInt(_cursorIndexOfType));
                        _item_1.setSortIndex(_cursor.getInt(_cursorIndexOfSortIndex));
                        _item_1.setTabId(_cursor.getInt(_cursorIndexOfTabId));
                        _item_1.setTabGameStyle(_cursor.getInt(_cursorIndexOfTabGameStyle));
                        _item_1.setRecommend(_cursor.getInt(_cursorIndexOfRecommend));

                        // Rows with a NULL id are still added to their tab, but they get no item
                        // list, so no items are attached to them.
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<HomeItemEntity> _tmp_1 = _collectionItems.get(_tmpKey_1);
                            if (_tmp_1 == null) {
                                _tmp_1 = new ArrayList<>();
                                _collectionItems.put(_tmpKey_1, _tmp_1);
                            }
                            _item_1.setItems(_tmp_1);
                        }
                        _items.add(_item_1);
                    }
                }
            }
            // This runs after every row has been read, while the cursor is still open and still
            // inside the caller's transaction. If no rows matched, the map is empty and
            // loadItemsByRow returns without querying.
            loadItemsByRow(_collectionItems);
        } finally {
            _cursor.close();
        }
    }
}
