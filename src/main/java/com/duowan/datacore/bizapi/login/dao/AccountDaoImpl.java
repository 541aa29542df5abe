/*
 * Implements AccountDao against a RoomDatabase. The constructor builds three statement adapters
 * that copy AccountInfo fields into SQL parameters. insert, update and delete each run one adapter
 * inside a transaction. The read methods bind arguments to a pooled RoomSQLiteQuery, walk the
 * Cursor and copy each row into a new AccountInfo. Parameter positions in every bind method must
 * match the column order in its SQL text, and the quoted column names must match the AccountInfo
 * constants.
 */
package com.duowan.datacore.bizapi.login.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.duowan.datacore.bizapi.login.AccountInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AccountDaoImpl implements AccountDao {
  private final RoomDatabase database;

  /**
   * Created once in the constructor and reused for every insert; holds the INSERT OR REPLACE text
   * and its binding.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Binds only userId, so a delete matches by key alone and ignores every other field of the
   * object passed in.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public AccountDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AccountInfo>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE carries out the REPLACE conflict strategy declared on
        // AccountDao.insert: a clash on user_id drops the old row before the new one is written.
        return "INSERT OR REPLACE INTO `tb_account_info`(`user_id`,`account`,`encryptedPassword`,`passport`,`user_icon_url`,`last_login_date`,`im_password`,`ticket`,`cookie`,`ip`,`port`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountInfo value) {
        stmt.bindLong(1, value.userId);
        if (value.account == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.account);
        }
        if (value.encryptedPassword == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.encryptedPassword);
        }
        if (value.passport == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.passport);
        }
        if (value.userIconUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userIconUrl);
        }
        // Primitive, so it is always bound as a number; an unset value is stored as 0.
        stmt.bindLong(6, value.lastLoginDate);
        if (value.imPassword == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.imPassword);
        }
        if (value.ticket == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ticket);
        }
        if (value.cookie == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.cookie);
        }
        if (value.ip == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.ip);
        }
        if (value.port == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.port);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AccountInfo>(database) {
      @Override
      public String createQuery() {
        // Deletes at most one row, because user_id is the primary key.
        return "DELETE FROM `tb_account_info` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountInfo value) {
        stmt.bindLong(1, value.userId);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AccountInfo>(database) {
      @Override
      public String createQuery() {
        // Twelve parameters: eleven SET values followed by the key in the WHERE clause. Both
        // positions 1 and 12 come from the same userId, so this statement cannot move a row to a
        // new key. If no row has that id, nothing changes and the count is 0.
        return "UPDATE OR ABORT `tb_account_info` SET `user_id` = ?,`account` = ?,`encryptedPassword` = ?,`passport` = ?,`user_icon_url` = ?,`last_login_date` = ?,`im_password` = ?,`ticket` = ?,`cookie` = ?,`ip` = ?,`port` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountInfo value) {
        stmt.bindLong(1, value.userId);
        if (value.account == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.account);
        }
        if (value.encryptedPassword == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.encryptedPassword);
        }
        if (value.passport == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.passport);
        }
        if (value.userIconUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userIconUrl);
        }
        stmt.bindLong(6, value.lastLoginDate);
        if (value.imPassword == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.imPassword);
        }
        if (value.ticket == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ticket);
        }
        if (value.cookie == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.cookie);
        }
        if (value.ip == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.ip);
        }
        if (value.port == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.port);
        }
        // The WHERE key selects the row to overwrite.
        stmt.bindLong(12, value.userId);
      }
    };
  }

  @Override
  public long insert(AccountInfo accountInfo) {
    // setTransactionSuccessful is reached only if the adapter returns normally. If it throws,
    // endTransaction in the finally block runs without that mark, and the write is rolled back.
    database.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted row.
      long _result = insertionAdapter.insertAndReturnId(accountInfo);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int delete(AccountInfo accountInfo) {
    database.beginTransaction();
    try {
      // Adds up the rows affected; with one entity and a unique key, the result is 0 (no such
      // user_id) or 1.
      int _total = 0;
      _total += deletionAdapter.handle(accountInfo);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int update(AccountInfo accountInfo) {
    database.beginTransaction();
    try {
      // Same transaction pattern as delete; returns 0 when no stored row has the object's userId.
      int _total = 0;
      _total += updateAdapter.handle(accountInfo);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public AccountInfo findAccountById(long accountId) {
    // Must stay equal to the @Query text on AccountDao.findAccountById, because this string is
    // what actually runs.
    final String _sql = "SELECT * FROM tb_account_info WHERE user_id = ? LIMIT 1";
    // Takes a statement from Room's shared pool sized for one argument; the finally block below
    // must hand it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column positions are looked up by name once per call. getColumnIndexOrThrow throws if a
      // name no longer exists in the table.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
      final int _cursorIndexOfEncryptedPassword = _cursor.getColumnIndexOrThrow("encryptedPassword");
      final int _cursorIndexOfPassport = _cursor.getColumnIndexOrThrow("passport");
      final int _cursorIndexOfUserIconUrl = _cursor.getColumnIndexOrThrow("user_icon_url");
      final int _cursorIndexOfLastLoginDate = _cursor.getColumnIndexOrThrow("last_login_date");
      final int _cursorIndexOfImPassword = _cursor.getColumnIndexOrThrow("im_password");
      final int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
      final int _cursorIndexOfCookie = _cursor.getColumnIndexOrThrow("cookie");
      final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
      final int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
      final AccountInfo _result;
      // An unknown id gives an empty cursor and a null return, not an exception, unlike
      // findLatestAccount.
      if(_cursor.moveToFirst()) {
        _result = new AccountInfo();
        _result.userId = _cursor.getLong(_cursorIndexOfUserId);
        _result.account = _cursor.getString(_cursorIndexOfAccount);
        _result.encryptedPassword = _cursor.getString(_cursorIndexOfEncryptedPassword);
        _result.passport = _cursor.getString(_cursorIndexOfPassport);
        _result.userIconUrl = _cursor.getString(_cursorIndexOfUserIconUrl);
        _result.lastLoginDate = _cursor.getLong(_cursorIndexOfLastLoginDate);
        _result.imPassword = _cursor.getString(_cursorIndexOfImPassword);
        _result.ticket = _cursor.getString(_cursorIndexOfTicket);
        _result.cookie = _cursor.getString(_cursorIndexOfCookie);
        _result.ip = _cursor.getString(_cursorIndexOfIp);
        _result.port = _cursor.getString(_cursorIndexOfPort);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when the row mapping throws, so the cursor is closed and the pooled statement
      // returned on every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AccountInfo> findAccountsByIds(List<Long> accountIds) {
    // Builds one placeholder per list element: ids [5, 9] give "IN (?,?)" bound to 5 and 9.
    // accountIds must be non-null because size() is called on it. An empty list gives "IN ()",
    // which SQLite accepts and which matches no rows.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM tb_account_info WHERE user_id IN (");
    final int _inputSize = accountIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN list is the query's only parameter, so the argument count equals the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : accountIds) {
      // A null element is bound as NULL, and user_id IN (NULL) matches nothing, so nulls are
      // dropped rather than failing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
      final int _cursorIndexOfEncryptedPassword = _cursor.getColumnIndexOrThrow("encryptedPassword");
      final int _cursorIndexOfPassport = _cursor.getColumnIndexOrThrow("passport");
      final int _cursorIndexOfUserIconUrl = _cursor.getColumnIndexOrThrow("user_icon_url");
      final int _cursorIndexOfLastLoginDate = _cursor.getColumnIndexOrThrow("last_login_date");
      final int _cursorIndexOfImPassword = _cursor.getColumnIndexOrThrow("im_password");
      final int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
      final int _cursorIndexOfCookie = _cursor.getColumnIndexOrThrow("cookie");
      final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
      final int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
      // Presized to the row count. Rows come back in SQLite's order, not the input order, since
      // there is no ORDER BY. Repeated ids in the input still yield each row once.
      final List<AccountInfo> _result = new ArrayList<AccountInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, including the
      // first.
      while(_cursor.moveToNext()) {
        final AccountInfo _item_1;
        _item_1 = new AccountInfo();
        _item_1.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item_1.account = _cursor.getString(_cursorIndexOfAccount);
        _item_1.encryptedPassword = _cursor.getString(_cursorIndexOfEncryptedPassword);
        _item_1.passport = _cursor.getString(_cursorIndexOfPassport);
        _item_1.userIconUrl = _cursor.getString(_cursorIndexOfUserIconUrl);
        _item_1.lastLoginDate = _cursor.getLong(_cursorIndexOfLastLoginDate);
        _item_1.imPassword = _cursor.getString(_cursorIndexOfImPassword);
        _item_1.ticket = _cursor.getString(_cursorIndexOfTicket);
        _item_1.cookie = _cursor.getString(_cursorIndexOfCookie);
        _item_1.ip = _cursor.getString(_cursorIndexOfIp);
        _item_1.port = _cursor.getString(_cursorIndexOfPort);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<AccountInfo> findLatestAccount() {
    // Rows tied on last_login_date have no set order, so any of them may be returned.
    final String _sql = "SELECT * FROM tb_account_info ORDER  BY last_login_date DESC LIMIT 1";
    // The statement is acquired when the method is called, but it is only used once the Single is
    // subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable runs call on the subscribing thread at each subscription. Every re-subscription
    // queries the table again with the same statement object.
    return Single.fromCallable(new Callable<AccountInfo>() {
      @Override
      public AccountInfo call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          final int _cursorIndexOfEncryptedPassword = _cursor.getColumnIndexOrThrow("encryptedPassword");
          final int _cursorIndexOfPassport = _cursor.getColumnIndexOrThrow("passport");
          final int _cursorIndexOfUserIconUrl = _cursor.getColumnIndexOrThrow("user_icon_url");
          final int _cursorIndexOfLastLoginDate = _cursor.getColumnIndexOrThrow("last_login_date");
          final int _cursorIndexOfImPassword = _cursor.getColumnIndexOrThrow("im_password");
          final int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
          final int _cursorIndexOfCookie = _cursor.getColumnIndexOrThrow("cookie");
          final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
          final int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
          final AccountInfo _result;
          if(_cursor.moveToFirst()) {
            _result = new AccountInfo();
            _result.userId = _cursor.getLong(_cursorIndexOfUserId);
            _result.account = _cursor.getString(_cursorIndexOfAccount);
            _result.encryptedPassword = _cursor.getString(_cursorIndexOfEncryptedPassword);
            _result.passport = _cursor.getString(_cursorIndexOfPassport);
            _result.userIconUrl = _cursor.getString(_cursorIndexOfUserIconUrl);
            _result.lastLoginDate = _cursor.getLong(_cursorIndexOfLastLoginDate);
            _result.imPassword = _cursor.getString(_cursorIndexOfImPassword);
            _result.ticket = _cursor.getString(_cursorIndexOfTicket);
            _result.cookie = _cursor.getString(_cursorIndexOfCookie);
            _result.ip = _cursor.getString(_cursorIndexOfIp);
            _result.port = _cursor.getString(_cursorIndexOfPort);
          } else {
            _result = null;
          }
          if (_result == null) {
            // A Single cannot emit null, so an empty table reaches the subscriber as this
            // exception through onError.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays held so a later subscription can
          // reuse it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
