/*
 * Defines the Room table of home items, where each item belongs to one home row through row_id. A
 * foreign key ties row_id to the row table's id column, so deleting a row also deletes all of its
 * items. The column set matches the fields of HomeLiveItemNetInfo one for one. The index on row_id
 * supports the relation in HomeRowWithItems, which loads a row's items by that column. Fields
 * other than itemId have package access, so code outside this package reads and writes them
 * through the getters and setters.
 */
package com.duowan.datacore.bizapi.home.info.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = HomeItemEntity.TABLE_NAME,
        indices = @Index(value = {"row_id"}),
        foreignKeys = @ForeignKey(entity = HomeRowEntity.class,
                onDelete = ForeignKey.CASCADE,
                parentColumns = "id",
                childColumns = "row_id"))
public class HomeItemEntity {
    public static final String TABLE_NAME = "tb_home_item";

    // With autoGenerate on an int key, Room treats 0 as unset. An entity inserted with itemId 0
    // therefore gets the next id from SQLite, while a nonzero value is stored as given.
    @PrimaryKey(autoGenerate = true)
    public int itemId;

    // Must equal the id of a row already in tb_home_row when inserted, because the foreign key is
    // checked against that table.
    @ColumnInfo(name = "row_id")
    int rowId;
    @ColumnInfo(name = "biz")
    String biz;
    @ColumnInfo(name = "type")
    int type;
    @ColumnInfo(name = "uid")
    long uid;
    @ColumnInfo(name = "sid")
    long sid;
    @ColumnInfo(name = "ssid")
    long ssid;
    @ColumnInfo(name = "name")
    String name;
    @ColumnInfo(name = "desc")
    String desc;
    @ColumnInfo(name = "users")
    int users;
    @ColumnInfo(name = "thumb")
    String thumb;
    @ColumnInfo(name = "linkmic")
    int linkMic;
    @ColumnInfo(name = "pid")
    String pid;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getSsid() {
        return ssid;
    }

    public void setSsid(long ssid) {
        this.ssid = ssid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getUsers() {
        return users;
    }

    public void setUsers(int users) {
        this.users = users;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getLinkMic() {
        return linkMic;
    }

    public void setLinkMic(int linkMic) {
        this.linkMic = linkMic;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
