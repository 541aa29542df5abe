/*
 * Holds one navigation group's id, name, type and items for the header row. The fields are filled
 * from a NavGroup at construction and can be refreshed in place with update.
 */
package com.duowan.yytvmain.ui.home.react;

import com.duowan.datacore.bizapi.home.info.NavGroup;
import com.duowan.datacore.bizapi.home.info.NavItem;

import java.util.List;

/**
 * Home session item
 */

public class HomeSessionItem {

    int id;

    String title;

    int position;

    List<NavItem> channels;

    public HomeSessionItem(NavGroup navGroup) {
        this.id = navGroup.getGroupId();
        this.title = navGroup.getGroupName();
        // The position field takes the group's type, not a list index.
        this.position = navGroup.getGroupType();
        this.channels = navGroup.getItems();
    }

    public void update(NavGroup navGroup) {
        this.id = navGroup.getGroupId();
        this.title = navGroup.getGroupName();
        this.position = navGroup.getGroupType();
        this.channels = navGroup.getItems();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public List<NavItem> getChannels() {
        return channels;
    }

    /**
     * Combines all four fields with the usual 31 multiplier, so a change made through update
     * normally gives a different hash and therefore a different adapter id.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + position;
        result = 31 * result + (channels != null ? channels.hashCode() : 0);
        return result;
    }
}
