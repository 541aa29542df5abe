/*
 * Defines the Room table row for a cached user profile, keyed by user id, whose fields
 * UserInfoMapper copies to and from UserInfo. Column names come from the constants so queries can
 * reuse them, and the icon URL columns are named by their size strings. Most strings default to
 * empty and several ints to -1, so a row built without those fields keeps these values instead of
 * null or 0.
 */
package com.duowan.datacore.bizapi.user;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "tb_user_info")
public class UserInfoEntity {
    /**
     * Must equal the tableName literal in the Entity annotation, so that queries using this
     * constant reach this table.
     */
    public static final String TABLE_NAME = "tb_user_info";
    public static final String COLUMN_USER_ID   = "user_id";
    public static final String COLUMN_YY_ID     = "yy_id";
    public static final String COLUMN_NICK_NAME = "nick_name";
    public static final String COLUMN_STAGE_NAME = "stage_name";//主播昵称
    public static final String COLUMN_SIGNATURE = "signature";
    public static final String COLUMN_GENDER    = "gender";
    public static final String COLUMN_ICON_INDEX = "icon_index";
    public static final String COLUMN_ICON_URL  = "icon_url";
    public static final String COLUMN_BIRTHDAY  = "birthday";
    public static final String COLUMN_AREA      = "area";
    public static final String COLUMN_PROVINCE  = "province";
    public static final String COLUMN_CITY      = "city";
    public static final String COLUMN_DESCRIPTION   = "description";
    public static final String COLUMN_UPDATE_TIME   = "updatetime";

    /**
     * These size strings double as the column names for the per-size icon URLs below.
     */
    public static final String ICON_URL_60_60 = "60*60";
    public static final String ICON_URL_100_100 = "100*100";
    public static final String ICON_URL_144_144 = "144*144";
    public static final String ICON_URL_640_640 = "640*640";

    /**
     * Primary key, so each user id occurs in at most one row of the table.
     */
    @ColumnInfo(name = COLUMN_USER_ID)
    @PrimaryKey
    @NonNull
    public long     userId;

    @ColumnInfo(name = COLUMN_YY_ID)
    public long     yyId;

    @ColumnInfo(name = COLUMN_NICK_NAME)
    public String   nickName = "";

    /**
     * Unlike the other strings it has no default, so it stays null until set; the mapper carries
     * it in UserInfo.reserve1.
     */
    @ColumnInfo(name = COLUMN_STAGE_NAME)
    public String stageName;

    @ColumnInfo(name = COLUMN_SIGNATURE)
    public String   signature = "";

    @ColumnInfo(name = COLUMN_GENDER)
    public Gender   gender;

    @ColumnInfo(name = COLUMN_ICON_URL)
    public String   iconUrl  = "";

    @ColumnInfo(name = ICON_URL_60_60)
    public String iconUrl60 = "";

    @ColumnInfo(name = ICON_URL_100_100)
    public String iconUrl100 = "";

    @ColumnInfo(name = ICON_URL_144_144)
    public String iconUrl144 = "";

    @ColumnInfo(name = ICON_URL_640_640)
    public String iconUrl640 = "";


    /**
     * When filled through UserInfoMapper.fillFromMap, this holds the server's positive value or
     * the fallback from normalizeBirthday.
     */
    @ColumnInfo(name = COLUMN_BIRTHDAY)
    public int      birthday;

    @ColumnInfo(name = COLUMN_AREA)
    public int      area;

    /**
     * Province, city and iconIndex start at -1 rather than 0, and fillFromMap leaves them there
     * when the server sends no value for them.
     */
    @ColumnInfo(name = COLUMN_PROVINCE)
    public int      province = -1;

    @ColumnInfo(name = COLUMN_CITY)
    public int      city = -1;

    @ColumnInfo(name = COLUMN_DESCRIPTION)
    public String   description = "";

    /**
     * Copied as-is between the entity and UserInfo; fillFromMap never sets it.
     */
    @ColumnInfo(name = COLUMN_UPDATE_TIME)
    public long     updateTime;

    @ColumnInfo(name = COLUMN_ICON_INDEX)
    public int      iconIndex = -1;


    /**
     * Builds a one-line dump of every field for logging; the icon keys use underscore spellings
     * that differ from the field names.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userId=" + userId +
                ", yyId=" + yyId +
                ", nickName='" + nickName + '\'' +
                ", stageName='" + stageName + '\'' +
                ", signature='" + signature + '\'' +
                ", gender=" + gender +
                ", iconIndex=" + iconIndex +
                ", iconUrl='" + iconUrl + '\'' +
                ", iconUrl_60_60='" + iconUrl60 + '\'' +
                ", iconUrl_100_100='" + iconUrl100 + '\'' +
                ", iconUrl_144_144='" + iconUrl144 + '\'' +
                ", iconUrl_640_640='" + iconUrl640 + '\'' +
                ", birthday=" + birthday +
                ", area=" + area +
                ", province=" + province +
                ", city=" + city +
                ", description='" + description + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
}
