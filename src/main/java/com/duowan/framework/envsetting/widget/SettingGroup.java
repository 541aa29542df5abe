/*
 * Groups setting items under an optional title and summary. It only holds them in insertion order
 * and builds no views.
 */
package com.duowan.framework.envsetting.widget;

import com.duowan.framework.envsetting.item.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class SettingGroup {

    private String title;

    private String summary;

    private List<SettingItem> items = new ArrayList<>();


    public List<SettingItem> getItems() {
        return items;
    }

    public void setItems(List<SettingItem> items) {
        // Keeps the given list itself, not a copy, so later addItem calls add to the caller's
        // list.
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    public void addItem(SettingItem item) {
        items.add(item);
    }

}
