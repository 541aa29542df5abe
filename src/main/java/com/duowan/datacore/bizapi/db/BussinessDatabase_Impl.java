/*
 * Builds the SQLite schema behind BussinessDatabase and hands out its data access objects.
 * createOpenHelper wraps a RoomOpenHelper delegate that does three jobs: it creates the eight
 * tables and a master row on first creation, turns on foreign keys and the invalidation tracker on
 * every open, and after a migration compares each live table to the expected shape, throwing on
 * the first difference. The same eight table names recur in dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables, so a table added or renamed has to be changed in
 * every one of them. Each DAO getter builds one implementation bound to this database on first use
 * and caches it in a volatile field.
 */
package com.duowan.datacore.bizapi.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.duowan.datacore.bizapi.home.dao.HomeCacheDao;
import com.duowan.datacore.bizapi.home.dao.HomeDaoImpl;
import com.duowan.datacore.bizapi.home.dao.HomeNaviDao;
import com.duowan.datacore.bizapi.home.dao.HomeNaviDaoImpl;
import com.duowan.datacore.bizapi.history.LiveHistoryDao;
import com.duowan.datacore.bizapi.history.LiveHistoryDaoImpl;
import com.duowan.datacore.bizapi.login.dao.AccountDao;
import com.duowan.datacore.bizapi.login.dao.AccountDaoImpl;
import com.duowan.datacore.bizapi.user.dao.UserInfoDao;
import com.duowan.datacore.bizapi.user.dao.UserInfoDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class BussinessDatabase_Impl extends BussinessDatabase {
  /**
   * Each DAO field starts null and is set at most once by its getter. volatile lets the getter's
   * unsynchronized first read see a fully built object that another thread wrote.
   */
  private volatile HomeCacheDao homeRowDao;

  private volatile HomeNaviDao homeNavDao;

  private volatile AccountDao accountDao;

  private volatile UserInfoDao userInfoDao;

  private volatile LiveHistoryDao liveHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with version 1. The hash string passed as the last argument here must
    // equal the one written into room_master_table in createAllTables, because RoomOpenHelper
    // compares the stored value with this one when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_home_row` (`name` TEXT, `id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `tab_id` INTEGER NOT NULL, `tab_game_style` INTEGER NOT NULL, `recommend` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`tab_id`) REFERENCES `tb_home_tab`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // A non-unique index on tab_id lets lookups and cascading deletes by tab find their rows
        // without scanning the whole table.
        _db.execSQL("CREATE  INDEX `index_tb_home_row_tab_id` ON `tb_home_row` (`tab_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_home_nav_info` (`hometabid` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `name` TEXT, `biz` TEXT, `selected` INTEGER NOT NULL, `serv` INTEGER NOT NULL, `no` INTEGER NOT NULL, `store_time` INTEGER, PRIMARY KEY(`hometabid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_home_tab` (`id` INTEGER NOT NULL, `tabId` TEXT NOT NULL, `biz` TEXT NOT NULL, `store_time` INTEGER, PRIMARY KEY(`id`))");
        // The unique index makes a second tb_home_tab row with the same (tabId, biz) pair fail
        // with a constraint error. The same tabId under a different biz is still allowed.
        _db.execSQL("CREATE UNIQUE INDEX `index_tb_home_tab_tabId_biz` ON `tb_home_tab` (`tabId`, `biz`)");
        // With AUTOINCREMENT, SQLite hands out ids larger than any used before in this table, so
        // the ids of deleted items are not reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_home_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `row_id` INTEGER NOT NULL, `biz` TEXT, `type` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `ssid` INTEGER NOT NULL, `name` TEXT, `desc` TEXT, `users` INTEGER NOT NULL, `thumb` TEXT, `linkmic` INTEGER NOT NULL, `pid` TEXT, FOREIGN KEY(`row_id`) REFERENCES `tb_home_row`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_tb_home_item_row_id` ON `tb_home_item` (`row_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_channel_tag` (`biz` TEXT NOT NULL, `alias` TEXT, PRIMARY KEY(`biz`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_account_info` (`user_id` INTEGER NOT NULL, `account` TEXT, `encryptedPassword` TEXT, `passport` TEXT, `user_icon_url` TEXT, `last_login_date` INTEGER NOT NULL, `im_password` TEXT, `ticket` TEXT, `cookie` TEXT, `ip` TEXT, `port` TEXT, PRIMARY KEY(`user_id`))");
        // Column names such as 60*60 contain an asterisk, so they work only when quoted with
        // backticks, here and in any query that reads them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_user_info` (`user_id` INTEGER NOT NULL, `yy_id` INTEGER NOT NULL, `nick_name` TEXT, `stage_name` TEXT, `signature` TEXT, `gender` INTEGER, `icon_index` INTEGER NOT NULL, `icon_url` TEXT, `60*60` TEXT, `100*100` TEXT, `144*144` TEXT, `640*640` TEXT, `birthday` INTEGER NOT NULL, `area` INTEGER NOT NULL, `province` INTEGER NOT NULL, `city` INTEGER NOT NULL, `description` TEXT, `updatetime` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // The key is the pair (tb_sid, tb_ssid), not tb_uid. Inserting sid 10 with ssid 20 twice
        // conflicts even when tb_uid differs, while sid 10 with ssid 21 is a separate row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_history_live_info` (`tb_uid` INTEGER NOT NULL, `tb_sid` INTEGER NOT NULL, `tb_ssid` INTEGER NOT NULL, `tb_cover_url` TEXT, `tb_live_desc` TEXT, `tb_users` INTEGER NOT NULL, `tb_live_state` INTEGER NOT NULL, `tb_last_update_date` INTEGER, PRIMARY KEY(`tb_sid`, `tb_ssid`))");
        // room_master_table is created here but left out of dropAllTables, clearAllTables and the
        // invalidation tracker, so its stored hash survives those calls.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this id, even if createAllTables runs again on
        // a file that already holds the row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b06666de62a8a9b47a99582a7c937ced\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the eight entity tables are dropped. IF EXISTS lets this run on a file where some
        // of them are missing.
        _db.execSQL("DROP TABLE IF EXISTS `tb_home_row`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_home_nav_info`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_home_tab`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_home_item`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_channel_tag`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_account_info`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_history_live_info`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // This runs after createAllTables on a brand-new file. It forwards to each callback
        // registered on the database builder, in registration order; a null list means no
        // callbacks were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned first, so the tracker setup and the callbacks below can use the
        // open database.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker built by createInvalidationTracker is initialised on this connection before
        // the user callbacks below run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations have run. It checks the tables one at a time in creation order and
      // stops at the first mismatch by throwing IllegalStateException, whose message holds both
      // the expected and the found description.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null flag and primary key position, where 0
        // means the column is not part of the key. The map capacity of 7 matches the seven columns
        // of tb_home_row.
        final HashMap<String, TableInfo.Column> _columnsTbHomeRow = new HashMap<String, TableInfo.Column>(7);
        _columnsTbHomeRow.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTbHomeRow.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbHomeRow.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTbHomeRow.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0));
        _columnsTbHomeRow.put("tab_id", new TableInfo.Column("tab_id", "INTEGER", true, 0));
        _columnsTbHomeRow.put("tab_game_style", new TableInfo.Column("tab_game_style", "INTEGER", true, 0));
        _columnsTbHomeRow.put("recommend", new TableInfo.Column("recommend", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbHomeRow = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are: referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. This one mirrors tab_id pointing to tb_home_tab.id, with
        // CASCADE on delete.
        _foreignKeysTbHomeRow.add(new TableInfo.ForeignKey("tb_home_tab", "CASCADE", "NO ACTION",Arrays.asList("tab_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTbHomeRow = new HashSet<TableInfo.Index>(1);
        // The second Index argument is the unique flag. It is false here because the index was
        // created without UNIQUE.
        _indicesTbHomeRow.add(new TableInfo.Index("index_tb_home_row_tab_id", false, Arrays.asList("tab_id")));
        final TableInfo _infoTbHomeRow = new TableInfo("tb_home_row", _columnsTbHomeRow, _foreignKeysTbHomeRow, _indicesTbHomeRow);
        final TableInfo _existingTbHomeRow = TableInfo.read(_db, "tb_home_row");
        // TableInfo.read describes the table as it actually is in the file. Any difference in a
        // column's name, type, nullability or key position, or in a foreign key, makes equals fail
        // here.
        if (! _infoTbHomeRow.equals(_existingTbHomeRow)) {
          throw new IllegalStateException("Migration didn't properly handle tb_home_row(com.duowan.datacore.bizapi.home.info.db.HomeDBRowInfo).\n"
                  + " Expected:\n" + _infoTbHomeRow + "\n"
                  + " Found:\n" + _existingTbHomeRow);
        }
        final HashMap<String, TableInfo.Column> _columnsTbHomeNavInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsTbHomeNavInfo.put("hometabid", new TableInfo.Column("hometabid", "INTEGER", true, 1));
        _columnsTbHomeNavInfo.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0));
        _columnsTbHomeNavInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTbHomeNavInfo.put("biz", new TableInfo.Column("biz", "TEXT", false, 0));
        _columnsTbHomeNavInfo.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
        _columnsTbHomeNavInfo.put("serv", new TableInfo.Column("serv", "INTEGER", true, 0));
        _columnsTbHomeNavInfo.put("no", new TableInfo.Column("no", "INTEGER", true, 0));
        _columnsTbHomeNavInfo.put("store_time", new TableInfo.Column("store_time", "INTEGER", false, 0));
        // Empty sets state that tb_home_nav_info is expected to have no foreign keys and no
        // indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbHomeNavInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbHomeNavInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbHomeNavInfo = new TableInfo("tb_home_nav_info", _columnsTbHomeNavInfo, _foreignKeysTbHomeNavInfo, _indicesTbHomeNavInfo);
        final TableInfo _existingTbHomeNavInfo = TableInfo.read(_db, "tb_home_nav_info");
        if (! _infoTbHomeNavInfo.equals(_existingTbHomeNavInfo)) {
          throw new IllegalStateException("Migration didn't properly handle tb_home_nav_info(com.duowan.datacore.bizapi.home.info.HomeNaviEntity).\n"
                  + " Expected:\n" + _infoTbHomeNavInfo + "\n"
                  + " Found:\n" + _existingTbHomeNavInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTbHomeTab = new HashMap<String, TableInfo.Column>(4);
        _columnsTbHomeTab.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbHomeTab.put("tabId", new TableInfo.Column("tabId", "TEXT", true, 0));
        _columnsTbHomeTab.put("biz", new TableInfo.Column("biz", "TEXT", true, 0));
        _columnsTbHomeTab.put("store_time", new TableInfo.Column("store_time", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbHomeTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbHomeTab = new HashSet<TableInfo.Index>(1);
        // true marks the index unique, matching the CREATE UNIQUE INDEX statement for (tabId,
        // biz).
        _indicesTbHomeTab.add(new TableInfo.Index("index_tb_home_tab_tabId_biz", true, Arrays.asList("tabId", "biz")));
        final TableInfo _infoTbHomeTab = new TableInfo("tb_home_tab", _columnsTbHomeTab, _foreignKeysTbHomeTab, _indicesTbHomeTab);
        final TableInfo _existingTbHomeTab = TableInfo.read(_db, "tb_home_tab");
        if (! _infoTbHomeTab.equals(_existingTbHomeTab)) {
          throw new IllegalStateException("Migration didn't properly handle tb_home_tab(com.duowan.datacore.bizapi.home.info.db.HomeDBTab).\n"
                  + " Expected:\n" + _infoTbHomeTab + "\n"
                  + " Found:\n" + _existingTbHomeTab);
        }
        final HashMap<String, TableInfo.Column> _columnsTbHomeItem = new HashMap<String, TableInfo.Column>(13);
        // id is the only key column (position 1), even though AUTOINCREMENT fills it.
        _columnsTbHomeItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbHomeItem.put("row_id", new TableInfo.Column("row_id", "INTEGER", true, 0));
        _columnsTbHomeItem.put("biz", new TableInfo.Column("biz", "TEXT", false, 0));
        _columnsTbHomeItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTbHomeItem.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0));
        _columnsTbHomeItem.put("sid", new TableInfo.Column("sid", "INTEGER", true, 0));
        _columnsTbHomeItem.put("ssid", new TableInfo.Column("ssid", "INTEGER", true, 0));
        _columnsTbHomeItem.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTbHomeItem.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsTbHomeItem.put("users", new TableInfo.Column("users", "INTEGER", true, 0));
        _columnsTbHomeItem.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0));
        _columnsTbHomeItem.put("linkmic", new TableInfo.Column("linkmic", "INTEGER", true, 0));
        _columnsTbHomeItem.put("pid", new TableInfo.Column("pid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbHomeItem = new HashSet<TableInfo.ForeignKey>(1);
        // The row_id foreign key is described the same way as tab_id above: CASCADE on delete, NO
        // ACTION on update.
        _foreignKeysTbHomeItem.add(new TableInfo.ForeignKey("tb_home_row", "CASCADE", "NO ACTION",Arrays.asList("row_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTbHomeItem = new HashSet<TableInfo.Index>(1);
        _indicesTbHomeItem.add(new TableInfo.Index("index_tb_home_item_row_id", false, Arrays.asList("row_id")));
        final TableInfo _infoTbHomeItem = new TableInfo("tb_home_item", _columnsTbHomeItem, _foreignKeysTbHomeItem, _indicesTbHomeItem);
        final TableInfo _existingTbHomeItem = TableInfo.read(_db, "tb_home_item");
        if (! _infoTbHomeItem.equals(_existingTbHomeItem)) {
          throw new IllegalStateException("Migration didn't properly handle tb_home_item(com.duowan.datacore.bizapi.home.info.db.HomeDBItemInfo).\n"
                  + " Expected:\n" + _infoTbHomeItem + "\n"
                  + " Found:\n" + _existingTbHomeItem);
        }
        final HashMap<String, TableInfo.Column> _columnsTbChannelTag = new HashMap<String, TableInfo.Column>(2);
        _columnsTbChannelTag.put("biz", new TableInfo.Column("biz", "TEXT", true, 1));
        _columnsTbChannelTag.put("alias", new TableInfo.Column("alias", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbChannelTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbChannelTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbChannelTag = new TableInfo("tb_channel_tag", _columnsTbChannelTag, _foreignKeysTbChannelTag, _indicesTbChannelTag);
        final TableInfo _existingTbChannelTag = TableInfo.read(_db, "tb_channel_tag");
        if (! _infoTbChannelTag.equals(_existingTbChannelTag)) {
          throw new IllegalStateException("Migration didn't properly handle tb_channel_tag(com.duowan.datacore.bizapi.home.info.HomeTagInfo).\n"
                  + " Expected:\n" + _infoTbChannelTag + "\n"
                  + " Found:\n" + _existingTbChannelTag);
        }
        // In tb_account_info only user_id and last_login_date are not-null. Every text column is
        // nullable, so accounts stored with empty fields still pass validation.
        final HashMap<String, TableInfo.Column> _columnsTbAccountInfo = new HashMap<String, TableInfo.Column>(11);
        _columnsTbAccountInfo.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1));
        _columnsTbAccountInfo.put("account", new TableInfo.Column("account", "TEXT", false, 0));
        _columnsTbAccountInfo.put("encryptedPassword", new TableInfo.Column("encryptedPassword", "TEXT", false, 0));
        _columnsTbAccountInfo.put("passport", new TableInfo.Column("passport", "TEXT", false, 0));
        _columnsTbAccountInfo.put("user_icon_url", new TableInfo.Column("user_icon_url", "TEXT", false, 0));
        _columnsTbAccountInfo.put("last_login_date", new TableInfo.Column("last_login_date", "INTEGER", true, 0));
        _columnsTbAccountInfo.put("im_password", new TableInfo.Column("im_password", "TEXT", false, 0));
        _columnsTbAccountInfo.put("ticket", new TableInfo.Column("ticket", "TEXT", false, 0));
        _columnsTbAccountInfo.put("cookie", new TableInfo.Column("cookie", "TEXT", false, 0));
        _columnsTbAccountInfo.put("ip", new TableInfo.Column("ip", "TEXT", false, 0));
        _columnsTbAccountInfo.put("port", new TableInfo.Column("port", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbAccountInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbAccountInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbAccountInfo = new TableInfo("tb_account_info", _columnsTbAccountInfo, _foreignKeysTbAccountInfo, _indicesTbAccountInfo);
        final TableInfo _existingTbAccountInfo = TableInfo.read(_db, "tb_account_info");
        if (! _infoTbAccountInfo.equals(_existingTbAccountInfo)) {
          throw new IllegalStateException("Migration didn't properly handle tb_account_info(com.duowan.datacore.bizapi.login.TbAccountInfo).\n"
                  + " Expected:\n" + _infoTbAccountInfo + "\n"
                  + " Found:\n" + _existingTbAccountInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTbUserInfo = new HashMap<String, TableInfo.Column>(18);
        _columnsTbUserInfo.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1));
        _columnsTbUserInfo.put("yy_id", new TableInfo.Column("yy_id", "INTEGER", true, 0));
        _columnsTbUserInfo.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0));
        _columnsTbUserInfo.put("stage_name", new TableInfo.Column("stage_name", "TEXT", false, 0));
        _columnsTbUserInfo.put("signature", new TableInfo.Column("signature", "TEXT", false, 0));
        // gender is the one nullable INTEGER column in tb_user_info, matching the plain INTEGER
        // declaration in its CREATE statement.
        _columnsTbUserInfo.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0));
        _columnsTbUserInfo.put("icon_index", new TableInfo.Column("icon_index", "INTEGER", true, 0));
        _columnsTbUserInfo.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0));
        _columnsTbUserInfo.put("60*60", new TableInfo.Column("60*60", "TEXT", false, 0));
        _columnsTbUserInfo.put("100*100", new TableInfo.Column("100*100", "TEXT", false, 0));
        _columnsTbUserInfo.put("144*144", new TableInfo.Column("144*144", "TEXT", false, 0));
        _columnsTbUserInfo.put("640*640", new TableInfo.Column("640*640", "TEXT", false, 0));
        _columnsTbUserInfo.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0));
        _columnsTbUserInfo.put("area", new TableInfo.Column("area", "INTEGER", true, 0));
        _columnsTbUserInfo.put("province", new TableInfo.Column("province", "INTEGER", true, 0));
        _columnsTbUserInfo.put("city", new TableInfo.Column("city", "INTEGER", true, 0));
        _columnsTbUserInfo.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsTbUserInfo.put("updatetime", new TableInfo.Column("updatetime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbUserInfo = new TableInfo("tb_user_info", _columnsTbUserInfo, _foreignKeysTbUserInfo, _indicesTbUserInfo);
        final TableInfo _existingTbUserInfo = TableInfo.read(_db, "tb_user_info");
        if (! _infoTbUserInfo.equals(_existingTbUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle tb_user_info(com.duowan.datacore.bizapi.user.TbUserInfo).\n"
                  + " Expected:\n" + _infoTbUserInfo + "\n"
                  + " Found:\n" + _existingTbUserInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTbHistoryLiveInfo = new HashMap<String, TableInfo.Column>(8);
        // Key positions 1 and 2 fix the key order as (tb_sid, tb_ssid). Swapping them would no
        // longer match PRIMARY KEY(tb_sid, tb_ssid), and validation would throw.
        _columnsTbHistoryLiveInfo.put("tb_uid", new TableInfo.Column("tb_uid", "INTEGER", true, 0));
        _columnsTbHistoryLiveInfo.put("tb_sid", new TableInfo.Column("tb_sid", "INTEGER", true, 1));
        _columnsTbHistoryLiveInfo.put("tb_ssid", new TableInfo.Column("tb_ssid", "INTEGER", true, 2));
        _columnsTbHistoryLiveInfo.put("tb_cover_url", new TableInfo.Column("tb_cover_url", "TEXT", false, 0));
        _columnsTbHistoryLiveInfo.put("tb_live_desc", new TableInfo.Column("tb_live_desc", "TEXT", false, 0));
        _columnsTbHistoryLiveInfo.put("tb_users", new TableInfo.Column("tb_users", "INTEGER", true, 0));
        _columnsTbHistoryLiveInfo.put("tb_live_state", new TableInfo.Column("tb_live_state", "INTEGER", true, 0));
        _columnsTbHistoryLiveInfo.put("tb_last_update_date", new TableInfo.Column("tb_last_update_date", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbHistoryLiveInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbHistoryLiveInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbHistoryLiveInfo = new TableInfo("tb_history_live_info", _columnsTbHistoryLiveInfo, _foreignKeysTbHistoryLiveInfo, _indicesTbHistoryLiveInfo);
        final TableInfo _existingTbHistoryLiveInfo = TableInfo.read(_db, "tb_history_live_info");
        if (! _infoTbHistoryLiveInfo.equals(_existingTbHistoryLiveInfo)) {
          throw new IllegalStateException("Migration didn't properly handle tb_history_live_info(com.duowan.datacore.bizapi.history.TbHistoryLiveInfo).\n"
                  + " Expected:\n" + _infoTbHistoryLiveInfo + "\n"
                  + " Found:\n" + _existingTbHistoryLiveInfo);
        }
      }
    }, "b06666de62a8a9b47a99582a7c937ced");
    // The helper configuration takes the file name from the Room configuration. The callback above
    // turns plain SQLite open events into the create, migrate, validate and open steps.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the Room configuration builds the actual helper, so the builder, not
    // this class, chooses the SQLite implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These are the table names the tracker watches for changes. Each must be spelled exactly as
    // in createAllTables; room_master_table is deliberately not among them.
    return new InvalidationTracker(this, "tb_home_row","tb_home_nav_info","tb_home_tab","tb_home_item","tb_channel_tag","tb_account_info","tb_user_info","tb_history_live_info");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when this is called on the main thread, unless main-thread queries were
    // allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so either every table is emptied or, if any statement
      // throws, none of the deletes take effect.
      super.beginTransaction();
      // Children go before their parents are emptied, so the foreign keys hold at every step.
      _db.execSQL("DELETE FROM `tb_home_item`");
      _db.execSQL("DELETE FROM `tb_home_row`");
      _db.execSQL("DELETE FROM `tb_home_nav_info`");
      _db.execSQL("DELETE FROM `tb_home_tab`");
      _db.execSQL("DELETE FROM `tb_channel_tag`");
      _db.execSQL("DELETE FROM `tb_account_info`");
      _db.execSQL("DELETE FROM `tb_user_info`");
      _db.execSQL("DELETE FROM `tb_history_live_info`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after a failure. If setTransactionSuccessful was not reached, it
      // ends the transaction without committing.
      super.endTransaction();
    }
  }

  /**
   * Uses double-checked lazy creation. The first null test skips the lock once the DAO exists, and
   * the second test inside synchronized(this) stops two threads that both passed the first test
   * from each building a HomeDaoImpl.
   */
  @Override
  public HomeCacheDao getHomeInfoDao() {
    if (homeRowDao != null) {
      return homeRowDao;
    } else {
      synchronized(this) {
        if(homeRowDao == null) {
          homeRowDao = new HomeDaoImpl(this);
        }
        return homeRowDao;
      }
    }
  }

  /**
   * Same pattern as getHomeInfoDao, caching one HomeNaviDaoImpl in homeNavDao. All getters lock on
   * this, so first-time creation of different DAOs is serialised.
   */
  @Override
  public HomeNaviDao getHomeDao() {
    if (homeNavDao != null) {
      return homeNavDao;
    } else {
      synchronized(this) {
        if(homeNavDao == null) {
          homeNavDao = new HomeNaviDaoImpl(this);
        }
        return homeNavDao;
      }
    }
  }

  /**
   * Same pattern, building a single AccountDaoImpl and caching it in accountDao.
   */
  @Override
  public AccountDao getLoginDao() {
    if (accountDao != null) {
      return accountDao;
    } else {
      synchronized(this) {
        if(accountDao == null) {
          accountDao = new AccountDaoImpl(this);
        }
        return accountDao;
      }
    }
  }

  /**
   * Same pattern, building a single UserInfoDaoImpl and caching it in userInfoDao.
   */
  @Override
  public UserInfoDao getUserDao() {
    if (userInfoDao != null) {
      return userInfoDao;
    } else {
      synchronized(this) {
        if(userInfoDao == null) {
          userInfoDao = new UserInfoDaoImpl(this);
        }
        return userInfoDao;
      }
    }
  }

  /**
   * Same pattern, returning a single LiveHistoryDaoImpl cached in liveHistoryDao.
   */
  @Override
  public LiveHistoryDao getSettingDao() {
    if (liveHistoryDao != null) {
      return liveHistoryDao;
    } else {
      synchronized(this) {
        if(liveHistoryDao == null) {
          liveHistoryDao = new LiveHistoryDaoImpl(this);
        }
        return liveHistoryDao;
      }
    }
  }
}
