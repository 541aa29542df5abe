/*
 * Read-only view of a navigation item that NavItem implements, used to access ids, display text,
 * icon and sort order.
 */
package com.duowan.datacore.bizapi.home.info;

public interface NavItemInfo {
    String getBiz();

    long getCreateTime();

    String getSubtitle();

    long getUid();

    long getSid();

    long getSsid();

    String getIcon();

    boolean isSpecial();

    int getSortOrder();
}
