/*
 * Defines the Room table of rows inside a home tab. Its tab_id foreign key points at the tab
 * table's id, so deleting a tab deletes its rows. Through the item table's own cascade, that also
 * deletes their items. A row can be built straight from a network row. sortIndex holds the
 * position that HomeRowWithItems compares on.
 */
package com.duowan.datacore.bizapi.home.info.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.duowan.datacore.bizapi.home.info.net.HomeRowListResult;

@Entity(tableName = HomeRowEntity.TABLE_NAME,
        indices = @Index(value = {"tab_id"}),
        foreignKeys = @ForeignKey(entity = HomeTabEntity.class,
                onDelete = ForeignKey.CASCADE,
                parentColumns = "id",
                childColumns = "tab_id"))
public class HomeRowEntity {
    public static final String TABLE_NAME = "tb_home_row";

    @PrimaryKey
    private int id;

    @ColumnInfo(name = "tab_id")
    private int tabId;

    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "sort_index")
    private int sortIndex;

    // 某一行的名称
    @ColumnInfo(name = "name")
    private String name;

    // 频道tab导航数据类型
    @ColumnInfo(name = "tab_game_style")
    private int tabGameStyle;

    // 行数据的推荐类型
    @ColumnInfo(name = "recommend")
    private int recommend;

    public HomeRowEntity() {
    }

    // Copies id, type, name, game style and recommend type from the network row; the row's item
    // list is not copied. tabId and sortIndex stay 0 and must be set before insert, since tab_id
    // has to match an existing tab.
    @Ignore
    public HomeRowEntity(HomeRowListResult.HomeRowNetInfo netInfo) {
        id = netInfo.getId();
        type = netInfo.getType();
        name = netInfo.getName();
        tabGameStyle = netInfo.getGameStyle();
        recommend = netInfo.getRecommend();
    }

    // getRowKey and setRowKey read and write the id column, which is the value that
    // HomeItemEntity.row_id refers to.
    @NonNull
    public int getRowKey() {
        return id;
    }

    public void setRowKey(@NonNull int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getTabGameStyle() {
        return tabGameStyle;
    }

    public void setTabGameStyle(int tabGameStyle) {
        this.tabGameStyle = tabGameStyle;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }
}
