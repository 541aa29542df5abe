/*
 * Room entity for one row of the viewing-history table, keyed on the sid and ssid pair, so no two
 * rows can share that pair. Column names are kept in constants for use in queries.
 */
package com.duowan.datacore.bizapi.c;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

import java.util.Date;

@Entity(tableName = HistoryLiveInfoEntity.TABLE_NAME, primaryKeys = {HistoryLiveInfoEntity.COLUMN_SID, HistoryLiveInfoEntity.COLUMN_SSID})
public class HistoryLiveInfoEntity {
    public static final String TABLE_NAME = "tb_history_live_info";
    public static final String COLUMN_UID = "tb_uid";
    public static final String COLUMN_SID = "tb_sid";
    public static final String COLUMN_SSID = "tb_ssid";
    public static final String COLUMN_COVER_URL = "tb_cover_url";
    public static final String COLUMN_LIVE_DESC = "tb_live_desc";
    public static final String COLUMN_USERS = "tb_users";
    public static final String COLUMN_LIVE_STATE = "tb_live_state";
    public static final String COLUMN_LAST_UPDATE_DATE = "tb_last_update_date";

    // uid is not part of the key, so entries for different users with the same sid and ssid map to
    // one row.
    @ColumnInfo(name = COLUMN_UID)
    public long uid;
    // A primitive long is never null, as Room requires of primary-key columns.
    @ColumnInfo(name = COLUMN_SID)
    @NonNull
    public long sid;
    @ColumnInfo(name = COLUMN_SSID)
    @NonNull
    public long ssid;
    @ColumnInfo(name = COLUMN_COVER_URL)
    public String coverUrl;
    @ColumnInfo(name = COLUMN_LIVE_DESC)
    public String liveDesc;
    @ColumnInfo(name = COLUMN_USERS)
    public long users;
    @ColumnInfo(name = COLUMN_LIVE_STATE)
    public int liveState;
    // Storing a Date column relies on a Room type converter.
    @ColumnInfo(name = COLUMN_LAST_UPDATE_DATE)
    public Date lastUpdateDate;

    @Override
    public String toString() {
        // Prints the TbHistoryLiveInfo label rather than the class name.
        return "TbHistoryLiveInfo:{" +
                "uid=" + uid +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", coverUrl=" + coverUrl +
                ", liveDesc=" + liveDesc +
                ", users=" + users +
                ", liveState=" + liveState +
                ", lastUpdateDate=" + lastUpdateDate +
                '}';
    }
}
