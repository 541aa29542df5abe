/*
 * Navigation item built from either a database row or a network item. Both constructors copy the
 * same getters into the same fields. Items sort by createTime, largest first, through compareTo.
 * equals compares identity fields plus display state, while hashCode uses only title, uid, sid and
 * ssid. Those four are all checked in equals, so equal items always hash alike. Paging defaults
 * and sortOrder are only ever set through setters.
 */
package com.duowan.datacore.bizapi.home.info;

import android.support.annotation.NonNull;

import com.duowan.datacore.bizapi.home.info.db.HomeItemEntity;
import com.duowan.datacore.bizapi.home.info.net.HomeLiveItemNetInfo;

public class NavItem implements NavItemInfo, Comparable {

    protected int position;
    protected String title;
    protected long uid;
    private String subtitle;
    protected long sid;
    protected long ssid;
    protected int type;
    protected boolean checked = false;
    protected String label;
    protected String icon;
    protected String remark;
    /**
     * Defaults of 11 and 10 hold until setPaging replaces both together.
     */
    private int pageSize = 11;
    private int pageNumber = 10;
    protected long createTime;
    protected String biz;

    /**
     * -1 is the value returned by getSortOrder until setSortOrder is called.
     */
    private int sortOrder = -1;

    protected NavGroup group;

    /**
     * Casts without a check, so comparing with anything that is not a NavItem throws
     * ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareByCreateTime((NavItem) o);
    }

    /**
     * Field mapping crosses names: title takes getBiz, biz takes getName, position takes getType,
     * createTime takes getUsers, type takes getLinkMic and remark takes getPid. subtitle is left
     * null.
     */
    public NavItem(HomeItemEntity entity, NavGroup group) {
        this.title = entity.getBiz();
        this.position = entity.getType();
        this.uid = entity.getUid();
        this.sid = entity.getSid();
        this.ssid = entity.getSsid();
        this.biz = entity.getName();
        this.label = entity.getDesc();
        this.createTime = entity.getUsers();
        this.icon = entity.getThumb();
        this.type = entity.getLinkMic();
        this.remark = entity.getPid();
        this.group = group;
    }

    /**
     * Applies exactly the same mapping as the entity constructor, so items from either source
     * compare and hash consistently.
     */
    public NavItem(HomeLiveItemNetInfo item, NavGroup group) {
        this.title = item.getBiz();
        this.position = item.getType();
        this.uid = item.getUid();
        this.sid = item.getSid();
        this.ssid = item.getSsid();
        this.biz = item.getName();
        this.label = item.getDesc();
        this.createTime = item.getUsers();
        this.icon = item.getThumb();
        this.type = item.getLinkMic();
        this.remark = item.getPid();
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public boolean isSpecial() {
        // Only a type of 1 counts as special, and type is filled from getLinkMic in both
        // constructors.
        return type == 1;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getBiz() {
        return biz;
    }

    @Override
    public long getSid() {
        return sid;
    }

    /**
     * Takes an int that widens to the long field, so ids beyond int range cannot be set here.
     */
    public void setSid(int sid) {
        this.sid = sid;
    }

    @Override
    public long getSsid() {
        return ssid;
    }

    public void setSsid(int ssid) {
        this.ssid = ssid;
    }

    /**
     * Returns the same biz field as getBiz.
     */
    public String getBizKey() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getCreateTimeValue() {
        return createTime;
    }

    /**
     * Also takes an int, so through this setter createTime stays within int range.
     */
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getIconValue() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSubtitleValue() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPaging(int pageSize, int pageNumber) {
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public NavGroup getGroup() {
        return group;
    }

    public void setGroup(NavGroup group) {
        this.group = group;
    }

    @Override
    public int hashCode() {
        // Starts at 0, so the first step reduces to the title hash.
        int result = 0;
        result = 31 * result + (null != title ? title.hashCode() : 0);
        // Folds the high 32 bits into the low ones, as Long.hashCode does, so ids that differ only
        // in their upper half still change the hash.
        result = 31 * result + (int) (uid ^ (uid >>> 32));
        result = 31 * result + (int) (sid ^ (sid >>> 32));
        result = 31 * result + (int) (ssid ^ (ssid >>> 32));
        return result;
    }

    /**
     * Orders by createTime, largest first. For 5 against 3 it returns -1, so the item with 5 sorts
     * ahead. Equal values return 0.
     */
    public int compareByCreateTime(@NonNull NavItem o) {
        return getCreateTime() > o.getCreateTime()
                ? -1
                : getCreateTime() == o.getCreateTime() ? 0 : 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NavItem)) return false;

        NavItem navItem = (NavItem) o;

        if (position != navItem.position) return false;
        if (uid != navItem.uid) return false;
        if (sid != navItem.sid) return false;
        if (ssid != navItem.ssid) return false;
        if (type != navItem.type) return false;
        if (checked != navItem.checked) return false;
        if (title != null ? !title.equals(navItem.title) : navItem.title != null) return false;
        if (biz != null ? !biz.equals(navItem.biz) : navItem.biz != null) return false;
        // NavGroup does not override equals, so this test passes only when both items reference
        // the same group object or both have none.
        if (group != null ? !group.equals(navItem.group) : navItem.group != null) return false;
        if (remark != null ? !remark.equals(navItem.remark) : navItem.remark != null) return false;
        return subtitle != null ? subtitle.equals(navItem.subtitle) : navItem.subtitle == null;

    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
