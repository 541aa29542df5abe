/*
 * Defines the Room table of home tabs, the top of the tab, row and item tables. Rows point to a
 * tab's numeric id. The unique index allows each pair of tabId and biz only once, so inserting a
 * second tab with the same pair conflicts even with a different id. Each tab also carries an
 * optional storeTime date.
 */
package com.duowan.datacore.bizapi.home.info.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.Date;

@Entity(tableName = HomeTabEntity.TABLE_NAME,
        indices = @Index(value = {"tabId", "biz"},
                unique = true))
public class HomeTabEntity {
    public static final String TABLE_NAME = "tb_home_tab";
    // Not generated: the caller supplies it, and it is the value that rows store in tab_id.
    @PrimaryKey
    public int id;

    @ColumnInfo(name = "tabId")
    @NonNull
    private String tabId;
    @ColumnInfo(name = "biz")
    @NonNull
    private String biz;
    @ColumnInfo(name = "store_time")
    private Date storeTime;

    // As the only constructor, this is what Room uses to build entities, matching its parameters
    // to the id, tabId and biz columns. storeTime is filled afterwards through its setter.
    public HomeTabEntity(int id, @NonNull String tabId, @NonNull String biz) {
        this.id = id;
        this.tabId = tabId;
        this.biz = biz;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public Date getStoreTime() {
        return storeTime;
    }

    public void setStoreTime(Date storeTime) {
        this.storeTime = storeTime;
    }
}
