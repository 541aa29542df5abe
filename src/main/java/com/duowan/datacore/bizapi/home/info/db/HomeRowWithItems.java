/*
 * Holds a row read together with its items, and lets rows be ordered by ascending sortIndex.
 */
package com.duowan.datacore.bizapi.home.info.db;

import android.arch.persistence.room.Relation;
import android.support.annotation.NonNull;

import java.util.List;

public class HomeRowWithItems extends HomeRowEntity implements Comparable {

    @Relation(entity = HomeItemEntity.class, parentColumn = "id", entityColumn = "row_id")
    private List<HomeItemEntity> items;

    /**
     * The argument must be a HomeRowWithItems, otherwise the cast throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareSortIndex((HomeRowWithItems) o);
    }

    public List<HomeItemEntity> getItems() {
        return items;
    }

    public void setItems(List<HomeItemEntity> items) {
        this.items = items;
    }

    /**
     * Compares rather than subtracts, so extreme values cannot overflow. For example, sort indexes
     * 3 and 5 give -1, so the row with 3 sorts first.
     */
    public int compareSortIndex(@NonNull HomeRowWithItems o) {
        return this.getSortIndex() > o.getSortIndex() ? 1 : (this.getSortIndex() < o.getSortIndex() ? -1 : 0);
    }
}
