/*
 * Declares the app's Room database, which holds home-page row, nav, tab, item and channel-tag
 * tables plus account, user and history tables. Room generates the concrete class and implements
 * the five abstract DAO getters, each returning the DAO that works on these tables.
 */
package com.duowan.datacore.bizapi.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

import com.duowan.datacore.bizapi.c.HistoryLiveInfoEntity;
import com.duowan.datacore.bizapi.history.LiveHistoryDao;
import com.duowan.datacore.bizapi.home.dao.HomeCacheDao;
import com.duowan.datacore.bizapi.home.dao.HomeNaviDao;
import com.duowan.datacore.bizapi.home.info.HomeNavInfoEntity;
import com.duowan.datacore.bizapi.home.info.ChannelTagEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeItemEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeRowEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeTabEntity;
import com.duowan.datacore.bizapi.login.AccountInfo;
import com.duowan.datacore.bizapi.login.dao.AccountDao;
import com.duowan.datacore.bizapi.user.UserInfoEntity;
import com.duowan.datacore.bizapi.user.dao.UserInfoDao;

/**
 * Converters registered at database level apply to every entity and DAO in this database.
 */
@TypeConverters({DateConverter.class, GenderConverter.class, LoginTypeConverter.class})
@Database(entities = {HomeRowEntity.class, HomeNavInfoEntity.class,
        HomeTabEntity.class,  HomeItemEntity.class,
        ChannelTagEntity.class, AccountInfo.class, UserInfoEntity.class,
        HistoryLiveInfoEntity.class}, version = BussinessDatabase.VERSION)
public abstract class BussinessDatabase extends RoomDatabase {

    // Room stores this number in the database file, so changing any listed entity needs a higher
    // version and a migration, or Room fails when it opens the database.
    public static final int VERSION = 1;

    // Room picks each DAO by the getter's return type, not its name; for example, getSettingDao
    // returns LiveHistoryDao.
    public abstract HomeCacheDao getHomeInfoDao();
    public abstract HomeNaviDao getHomeDao();
    public abstract AccountDao getLoginDao();
    public abstract UserInfoDao getUserDao();
    public abstract LiveHistoryDao getSettingDao();

}
