/*
 * Setting item for a navigation row. It adds observable values for the Uri command, a description
 * text and its colour, and a title colour to the title, subtitle and id of the base item.
 */
package com.duowan.framework.envsetting;

import android.net.Uri;

public class NaviSettingItem extends SettingItem {
    private ObservableValue<Uri> naviCommand = new ObservableValue<>();
    private ObservableValue<CharSequence> naviDescText = new ObservableValue<>();
    private ObservableValue<Integer> naviDescColor = new ObservableValue<>();
    private ObservableValue<Integer> titleColor = new ObservableValue<>();

    public ObservableValue<Uri> getNaviCommand() {
        return naviCommand;
    }

    public ObservableValue<CharSequence> getNaviDescText() {
        return naviDescText;
    }

    public ObservableValue<Integer> getNaviDescColor() {
        return naviDescColor;
    }

    public ObservableValue<Integer> getTitleColor() {
        return titleColor;
    }

    @Override
    public String toString() {
        // The base text already ends with ", ", so the first field follows it without another
        // separator.
        return "NaviSettingItem{" +
                super.toString() +
                "naviCommand=" + naviCommand +
                ", naviDescText=" + naviDescText +
                ", naviDescColor=" + naviDescColor +
                ", titleColor=" + titleColor +
                '}';
    }
}
