package com.duowan.datacore.bizapi.home.info;

/**
 * Read-only view of a nav entry that NavItem implements.
 */
public interface NavItemInfo {
    String getBiz();

    long getCreateTime();

    String getSubtitle();

    long getUpdateTime();

    long getStartTime();

    long getEndTime();

    String getIcon();

    boolean isSpecial();

    int getSortOrder();
}
