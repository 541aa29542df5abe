/*
 * Converts navigation items into BaseLiveInfo entries by copying selected item values into
 * live-info fields, one item at a time.
 */
package com.duowan.datacore.bizapi.live;

import com.duowan.datacore.bizapi.home.info.NavItem;

import java.util.ArrayList;
import java.util.List;

public class LiveInfoMapper {
    /**
     * Only ten fields are set: title goes to biz, position to type, bizKey to name, label to desc,
     * create-time value to users, and the icon value to both thumb and img. All other fields keep
     * Java defaults.
     */
    public static BaseLiveInfo toLiveInfo(final NavItem item) {
        final BaseLiveInfo liveInfo = new BaseLiveInfo();
        liveInfo.setBiz(item.getTitle());
        liveInfo.setType(item.getPosition());
        liveInfo.setUid(item.getUid());
        liveInfo.setSid(item.getSid());
        liveInfo.setSsid(item.getSsid());
        liveInfo.setName(item.getBizKey());
        liveInfo.setDesc(item.getLabel());
        liveInfo.setUsers(item.getCreateTimeValue());
        liveInfo.setThumb(item.getIconValue());
        liveInfo.setImg(item.getIconValue());
        return liveInfo;
    }

    public static List<BaseLiveInfo> toLiveInfoList(final List<NavItem> items) {
        final List<BaseLiveInfo> liveList = new ArrayList<>();
        // Output order follows input order. An empty list gives a new empty list, and a null list
        // throws NullPointerException.
        for (final NavItem item : items) {
            liveList.add(toLiveInfo(item));
        }

        return liveList;
    }
}
