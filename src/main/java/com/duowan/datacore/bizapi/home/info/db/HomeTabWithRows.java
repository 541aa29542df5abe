/*
 * Holds a tab read together with its rows, each of which carries its own items in turn.
 */
package com.duowan.datacore.bizapi.home.info.db;

import android.arch.persistence.room.Relation;
import android.support.annotation.NonNull;

import java.util.List;

public class HomeTabWithRows extends HomeTabEntity {

    /**
     * Room loads the tb_home_row entries whose tab_id equals this tab's id. Because
     * HomeRowWithItems has its own relation, each row's items are loaded as well.
     */
    @Relation(entity = HomeRowEntity.class, parentColumn = "id", entityColumn = "tab_id")
    private List<HomeRowWithItems> rows;

    public HomeTabWithRows(int id, @NonNull String tabId, @NonNull String biz) {
        super(id, tabId, biz);
    }

    public List<HomeRowWithItems> getRows() {
        return rows;
    }

    public void setRows(List<HomeRowWithItems> rows) {
        this.rows = rows;
    }
}
