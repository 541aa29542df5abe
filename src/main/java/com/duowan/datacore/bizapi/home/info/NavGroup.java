/*
 * Plain holder for one group of navigation items, with an id, a name, a type and its NavItem list.
 * startIndex and itemCount are stored apart from the list, and nothing here keeps them in step
 * with items.size(). Each NavItem points back to its group, and NavSnapshot holds a list of
 * groups.
 */
package com.duowan.datacore.bizapi.home.info;

import java.util.List;

public class NavGroup {
    int groupId;
    String groupName;
    int groupType;
    List<NavItem> items;
    int startIndex;
    int itemCount;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public List<NavItem> getItems() {
        return items;
    }

    public void setItems(List<NavItem> items) {
        this.items = items;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
