/*
 * Implements UserInfoDao against a RoomDatabase with SQL on tb_user_info, mapping each
 * UserInfoEntity field to one column. The constructor builds three statement adapters whose bind
 * methods fill the ? positions in the same column order as their createQuery text. Insert, delete
 * and update each run their adapter inside a transaction. The two finders bind ids into a pooled
 * RoomSQLiteQuery, read the cursor by column name into new entities, and close the cursor and
 * release the statement in finally. Gender is the one field converted, through GenderConverter, on
 * both write and read.
 */
package com.duowan.datacore.bizapi.user.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.duowan.datacore.bizapi.db.GenderConverter;
import com.duowan.datacore.bizapi.user.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDaoImpl implements UserInfoDao
{
    /**
     * Database that every statement and query in this class runs against; it also owns the
     * transactions opened by insert, delete and update.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole entity with INSERT OR REPLACE; used only by insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUserInfoEntity;

    /**
     * Deletes by user_id alone; used only by delete.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserInfoEntity;

    /**
     * Rewrites every column of the row whose user_id matches; used only by update.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserInfoEntity;

    /**
     * All three adapters are built here against the same database, so each write method only has
     * to open a transaction and hand the entity over.
     */
    public UserInfoDaoImpl(RoomDatabase __db)
    {
        this.__db = __db;
        this.__insertionAdapterOfUserInfoEntity = new EntityInsertionAdapter<UserInfoEntity>(__db)
        {
            @Override
            public String createQuery()
            {
                // OR REPLACE means a row that clashes on a unique constraint is removed and this
                // one written in its place, so insert also acts as an upsert. Column names such as
                // `60*60` are not plain identifiers and only work because they are back-quoted.
                return "INSERT OR REPLACE INTO `tb_user_info`(`user_id`,`yy_id`,`nick_name`,`stage_name`,`signature`,`gender`,`icon_index`,`icon_url`,`60*60`,`100*100`,`144*144`,`640*640`,`birthday`,`area`,`province`,`city`,`description`,`updatetime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoEntity value)
            {
                stmt.bindLong(1, value.userId);
                stmt.bindLong(2, value.yyId);
                // A null string field is bound as SQL NULL rather than passed to bindString, so
                // the column stores NULL; primitive fields are always bound as numbers.
                if (value.nickName == null)
                {
                    stmt.bindNull(3);
                }
                else
                {
                    stmt.bindString(3, value.nickName);
                }
                if (value.stageName == null)
                {
                    stmt.bindNull(4);
                }
                else
                {
                    stmt.bindString(4, value.stageName);
                }
                if (value.signature == null)
                {
                    stmt.bindNull(5);
                }
                else
                {
                    stmt.bindString(5, value.signature);
                }
                // Gender is stored as the integer GenderConverter.fromGender returns and is turned
                // back with toGender when read, so the two must stay inverse of each other.
                stmt.bindLong(6, GenderConverter.fromGender(value.gender));
                stmt.bindLong(7, value.iconIndex);
                if (value.iconUrl == null)
                {
                    stmt.bindNull(8);
                }
                else
                {
                    stmt.bindString(8, value.iconUrl);
                }
                // The four sized icon URLs go to the columns named by their pixel sizes, e.g.
                // iconUrl60 to `60*60`.
                if (value.iconUrl60 == null)
                {
                    stmt.bindNull(9);
                }
                else
                {
                    stmt.bindString(9, value.iconUrl60);
                }
                if (value.iconUrl100 == null)
                {
                    stmt.bindNull(10);
                }
                else
                {
                    stmt.bindString(10, value.iconUrl100);
                }
                if (value.iconUrl144 == null)
                {
                    stmt.bindNull(11);
                }
                else
                {
                    stmt.bindString(11, value.iconUrl144);
                }
                if (value.iconUrl640 == null)
                {
                    stmt.bindNull(12);
                }
                else
                {
                    stmt.bindString(12, value.iconUrl640);
                }
                stmt.bindLong(13, value.birthday);
                stmt.bindLong(14, value.area);
                stmt.bindLong(15, value.province);
                stmt.bindLong(16, value.city);
                if (value.description == null)
                {
                    stmt.bindNull(17);
                }
                else
                {
                    stmt.bindString(17, value.description);
                }
                stmt.bindLong(18, value.updateTime);
            }
        };
        this.__deletionAdapterOfUserInfoEntity = new EntityDeletionOrUpdateAdapter<UserInfoEntity>(__db)
        {
            @Override
            public String createQuery()
            {
                // Only userId is bound, so the other fields of the entity passed to delete make no
                // difference; an id with no row deletes nothing.
                return "DELETE FROM `tb_user_info` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoEntity value)
            {
                stmt.bindLong(1, value.userId);
            }
        };
        this.__updateAdapterOfUserInfoEntity = new EntityDeletionOrUpdateAdapter<UserInfoEntity>(__db)
        {
            @Override
            public String createQuery()
            {
                // OR ABORT makes a constraint violation fail the statement instead of replacing
                // rows.
                return "UPDATE OR ABORT `tb_user_info` SET `user_id` = ?,`yy_id` = ?,`nick_name` = ?,`stage_name` = ?,`signature` = ?,`gender` = ?,`icon_index` = ?,`icon_url` = ?,`60*60` = ?,`100*100` = ?,`144*144` = ?,`640*640` = ?,`birthday` = ?,`area` = ?,`province` = ?,`city` = ?,`description` = ?,`updatetime` = ? WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoEntity value)
            {
                // Positions 1 to 18 repeat the insert binding; position 19 binds the WHERE key.
                stmt.bindLong(1, value.userId);
                stmt.bindLong(2, value.yyId);
                if (value.nickName == null)
                {
                    stmt.bindNull(3);
                }
                else
                {
                    stmt.bindString(3, value.nickName);
                }
                if (value.stageName == null)
                {
                    stmt.bindNull(4);
                }
                else
                {
                    stmt.bindString(4, value.stageName);
                }
                if (value.signature == null)
                {
                    stmt.bindNull(5);
                }
                else
                {
                    stmt.bindString(5, value.signature);
                }
                stmt.bindLong(6, GenderConverter.fromGender(value.gender));
                stmt.bindLong(7, value.iconIndex);
                if (value.iconUrl == null)
                {
                    stmt.bindNull(8);
                }
                else
                {
                    stmt.bindString(8, value.iconUrl);
                }
                if (value.iconUrl60 == null)
                {
                    stmt.bindNull(9);
                }
                else
                {
                    stmt.bindString(9, value.iconUrl60);
                }
                if (value.iconUrl100 == null)
                {
                    stmt.bindNull(10);
                }
                else
                {
                    stmt.bindString(10, value.iconUrl100);
                }
                if (value.iconUrl144 == null)
                {
                    stmt.bindNull(11);
                }
                else
                {
                    stmt.bindString(11, value.iconUrl144);
                }
                if (value.iconUrl640 == null)
                {
                    stmt.bindNull(12);
                }
                else
                {
                    stmt.bindString(12, value.iconUrl640);
                }
                stmt.bindLong(13, value.birthday);
                stmt.bindLong(14, value.area);
                stmt.bindLong(15, value.province);
                stmt.bindLong(16, value.city);
                if (value.description == null)
                {
                    stmt.bindNull(17);
                }
                else
                {
                    stmt.bindString(17, value.description);
                }
                stmt.bindLong(18, value.updateTime);
                // Same userId as position 1, so the matched row has its key set to the value it
                // already has and an update cannot move a row to another id.
                stmt.bindLong(19, value.userId);
            }
        };
    }

    @Override
    public long insert(final UserInfoEntity user)
    {
        // The transaction is marked successful only after the write returns; if insertAndReturnId
        // throws, endTransaction in finally runs without that mark and the transaction is rolled
        // back.
        __db.beginTransaction();
        try
        {
            // The SQLite row id of the written row.
            long _result = __insertionAdapterOfUserInfoEntity.insertAndReturnId(user);
            __db.setTransactionSuccessful();
            return _result;
        }
        finally
        {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final UserInfoEntity user)
    {
        __db.beginTransaction();
        try
        {
            // handle binds the entity and runs the DELETE; its count of affected rows is
            // discarded, so deleting a missing user is silent.
            __deletionAdapterOfUserInfoEntity.handle(user);
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final UserInfoEntity user)
    {
        __db.beginTransaction();
        try
        {
            // Same pattern as delete: an entity whose userId has no row changes nothing and raises
            // no error.
            __updateAdapterOfUserInfoEntity.handle(user);
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
        }
    }

    @Override
    public UserInfoEntity findById(long uid)
    {
        final String _sql = "SELECT * FROM tb_user_info where user_id = ? LIMIT 1";
        // Pooled statement sized for one argument; it must be released, which the finally block
        // does after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        final Cursor _cursor = __db.query(_statement);
        try
        {
            // Indexes are looked up by column name, so SELECT * column order does not matter, but
            // a missing column throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfYyId = _cursor.getColumnIndexOrThrow("yy_id");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
            final int _cursorIndexOfStageName = _cursor.getColumnIndexOrThrow("stage_name");
            final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
            final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
            final int _cursorIndexOfIconIndex = _cursor.getColumnIndexOrThrow("icon_index");
            final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
            final int _cursorIndexOfIconUrl60 = _cursor.getColumnIndexOrThrow("60*60");
            final int _cursorIndexOfIconUrl100 = _cursor.getColumnIndexOrThrow("100*100");
            final int _cursorIndexOfIconUrl144 = _cursor.getColumnIndexOrThrow("144*144");
            final int _cursorIndexOfIconUrl640 = _cursor.getColumnIndexOrThrow("640*640");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updatetime");
            final UserInfoEntity _result;
            // LIMIT 1 gives at most one row; with none, moveToFirst is false and the method
            // returns null instead of an empty entity.
            if (_cursor.moveToFirst())
            {
                _result = new UserInfoEntity();
                // Integer columns read with getLong or getInt give 0 when the stored value is
                // NULL, while string columns keep null.
                _result.userId = _cursor.getLong(_cursorIndexOfUserId);
                _result.yyId = _cursor.getLong(_cursorIndexOfYyId);
                _result.nickName = _cursor.getString(_cursorIndexOfNickName);
                _result.stageName = _cursor.getString(_cursorIndexOfStageName);
                _result.signature = _cursor.getString(_cursorIndexOfSignature);
                _result.gender = GenderConverter.toGender(_cursor.getInt(_cursorIndexOfGender));
                _result.iconIndex = _cursor.getInt(_cursorIndexOfIconIndex);
                _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                _result.iconUrl60 = _cursor.getString(_cursorIndexOfIconUrl60);
                _result.iconUrl100 = _cursor.getString(_cursorIndexOfIconUrl100);
                _result.iconUrl144 = _cursor.getString(_cursorIndexOfIconUrl144);
                _result.iconUrl640 = _cursor.getString(_cursorIndexOfIconUrl640);
                _result.birthday = _cursor.getInt(_cursorIndexOfBirthday);
                _result.area = _cursor.getInt(_cursorIndexOfArea);
                _result.province = _cursor.getInt(_cursorIndexOfProvince);
                _result.city = _cursor.getInt(_cursorIndexOfCity);
                _result.description = _cursor.getString(_cursorIndexOfDescription);
                _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            else
            {
                _result = null;
            }
            return _result;
        }
        finally
        {
            // The cursor is closed before the statement goes back to the pool, on both the normal
            // and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<UserInfoEntity> findByIds(List<Long> uids)
    {
        // The IN list gets one ? per id: for uids [5, 7, 9] the SQL ends in IN (?,?,?) and
        // arguments 1 to 3 are bound to 5, 7 and 9. An empty list gives IN () and a null list
        // throws at size().
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM tb_user_info where user_id IN (");
        final int _inputSize = uids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // No fixed arguments precede the list, so the argument count equals the list size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item:uids)
        {
            // A null element is bound as NULL; user_id IN (NULL) matches no row, so it only takes
            // up a placeholder.
            if (_item == null)
            {
                _statement.bindNull(_argIndex);
            }
            else
            {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = __db.query(_statement);
        try
        {
            // Column indexes are resolved once, before the loop, and reused for every row.
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfYyId = _cursor.getColumnIndexOrThrow("yy_id");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
            final int _cursorIndexOfStageName = _cursor.getColumnIndexOrThrow("stage_name");
            final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
            final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
            final int _cursorIndexOfIconIndex = _cursor.getColumnIndexOrThrow("icon_index");
            final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
            final int _cursorIndexOfIconUrl60 = _cursor.getColumnIndexOrThrow("60*60");
            final int _cursorIndexOfIconUrl100 = _cursor.getColumnIndexOrThrow("100*100");
            final int _cursorIndexOfIconUrl144 = _cursor.getColumnIndexOrThrow("144*144");
            final int _cursorIndexOfIconUrl640 = _cursor.getColumnIndexOrThrow("640*640");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updatetime");
            // Capacity is the row count. Each matching row appears once even if its id is repeated
            // in uids, and the list follows cursor order, which the query does not tie to the
            // order of uids; ids without a row are simply absent.
            final List<UserInfoEntity> _result = new ArrayList<UserInfoEntity>(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final UserInfoEntity _item_1;
                _item_1 = new UserInfoEntity();
                _item_1.userId = _cursor.getLong(_cursorIndexOfUserId);
                _item_1.yyId = _cursor.getLong(_cursorIndexOfYyId);
                _item_1.nickName = _cursor.getString(_cursorIndexOfNickName);
                _item_1.stageName = _cursor.getString(_cursorIndexOfStageName);
                _item_1.signature = _cursor.getString(_cursorIndexOfSignature);
                _item_1.gender = GenderConverter.toGender(_cursor.getInt(_cursorIndexOfGender));
                _item_1.iconIndex = _cursor.getInt(_cursorIndexOfIconIndex);
                _item_1.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                _item_1.iconUrl60 = _cursor.getString(_cursorIndexOfIconUrl60);
                _item_1.iconUrl100 = _cursor.getString(_cursorIndexOfIconUrl100);
                _item_1.iconUrl144 = _cursor.getString(_cursorIndexOfIconUrl144);
                _item_1.iconUrl640 = _cursor.getString(_cursorIndexOfIconUrl640);
                _item_1.birthday = _cursor.getInt(_cursorIndexOfBirthday);
                _item_1.area = _cursor.getInt(_cursorIndexOfArea);
                _item_1.province = _cursor.getInt(_cursorIndexOfProvince);
                _item_1.city = _cursor.getInt(_cursorIndexOfCity);
                _item_1.description = _cursor.getString(_cursorIndexOfDescription);
                _item_1.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.add(_item_1);
            }
            return _result;
        }
        finally
        {
            // Closed and released in finally so that an exception while reading rows still frees
            // both.
            _cursor.close();
            _statement.release();
        }
    }
}
