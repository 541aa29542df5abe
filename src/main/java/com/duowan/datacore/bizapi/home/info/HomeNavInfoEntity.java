/*
 * Room entity for tb_home_nav_info, storing one navigation tab per row, keyed by homeTabId. The
 * pid column links a tab to its parent tab, so nested tabs are kept as flat rows. Room builds rows
 * through the eight-argument constructor, whose parameter names match the field names. Code that
 * fills an entity field by field uses the empty constructor and the setters.
 */
package com.duowan.datacore.bizapi.home.info;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.Date;

@Entity(tableName = HomeNavInfoEntity.TABLE_NAME)
public class HomeNavInfoEntity {

    public static final String TABLE_NAME = "tb_home_nav_info";

    @ColumnInfo(name = "hometabid")
    @PrimaryKey
    @NonNull
    int homeTabId;

    @ColumnInfo(name = "pid")
    int parentId; //父节点id

    @ColumnInfo(name = "name")
    String name;

    @ColumnInfo(name = "biz")
    String biz;

    @ColumnInfo(name = "selected")
    int selected;

    @ColumnInfo(name = "serv")
    int serv;

    /**
     * Stored in the column "no", which gives the tab's position number among the stored tabs.
     */
    @ColumnInfo(name = "no")
    int navNo;

    /**
     * Room can persist a Date only through a type converter registered on the database.
     */
    @ColumnInfo(name = "store_time")
    Date storeTime;

    @Ignore
    public HomeNavInfoEntity() {
    }

    /**
     * Arguments come in a different order from the field declarations, with navNo second and
     * parentId third, so callers must follow this signature rather than the field order.
     */
    public HomeNavInfoEntity(@NonNull int homeTabId, int navNo, int parentId, String name, String biz, int selected, int serv, Date storeTime) {
        this.homeTabId = homeTabId;
        this.navNo = navNo;
        this.parentId = parentId;
        this.name = name;
        this.biz = biz;
        this.selected = selected;
        this.serv = serv;
        this.storeTime = storeTime;
    }

    public int getHomeTabId() {
        return homeTabId;
    }

    public void setHomeTabId(int homeTabId) {
        this.homeTabId = homeTabId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getServ() {
        return serv;
    }

    public void setServ(int serv) {
        this.serv = serv;
    }

    public int getNavNo() {
        return navNo;
    }

    public void setNavNo(int navNo) {
        this.navNo = navNo;
    }

    public Date getStoreTime() {
        return storeTime;
    }

    public void setStoreTime(Date storeTime) {
        this.storeTime = storeTime;
    }
}
