/*
 * A SettingItemGroup reads this holder to build one group. Every field is final and is set only in
 * the constructor.
 */
package com.duowan.framework.envsetting.widget;

import com.duowan.framework.envsetting.binder.SettingItemBinder;

import java.util.List;

/**
 * What a SettingItemGroup shows: the group title above, the description below and the items.
 */
public class SettingGroupData {
    private final String title;
    private final String description;
    private final List<SettingItemBinder> items;

    public SettingGroupData(String title, String description, List<SettingItemBinder> items) {
        this.title = title;
        this.description = description;
        // Stores the caller's list itself, not a copy, so later edits to that list show through
        // getItems.
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<SettingItemBinder> getItems() {
        return items;
    }
}
