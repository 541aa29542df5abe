/*
 * Wraps a BaseLiveInfo for display and maps the NavItemInfo interface onto its display getters.
 * Icon returns the cover URL, subtitle the tag text, createTime the online-user count and biz the
 * description. It also carries public top-right tag state that the adapter reads to show and
 * colour a corner label. Ordering compares only the tag text, putting the live-now label before
 * the not-live label.
 */
package com.duowan.yytvmain.ui.personal.component;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.duowan.datacore.bizapi.home.info.NavItemInfo;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;

public class LiveItem implements NavItemInfo, Comparable {

    /**
     * 右上角显示标签，由具体View实现此，而此处只是提供数据实体
     */
    public  boolean isTopRightTagShow = true;
    /**
     * When true, the adapter colours the tag with topRightTagCheckedcolor instead of
     * topRightTagNormalColor.
     */
    public  boolean isTopRightTagChecked;
    public String topRightTagText;

    public int topRightTagNormalColor = Color.parseColor("#FFFFFF");
    public int topRightTagCheckedcolor =  Color.parseColor("#ffdd00");

    /**
     * Every getter dereferences this, so it must be non-null.
     */
    protected BaseLiveInfo liveInfo;

    public LiveItem(BaseLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public BaseLiveInfo getLiveInfo() {
        return liveInfo;
    }


    /***-----显示数据----------**/
    public String getCoverUrl() {
        return liveInfo.getImg();
    }

    public String getDescription() {
        return liveInfo.getDesc();
    }


    public long getOnlineUsers() {
        return liveInfo.getUsers();
    }


    /* ---------NavItemInfo--------*/
    @Override
    public long getSid() {
        return liveInfo.getSid();
    }

    @Override
    public long getSsid() {
        return liveInfo.getSsid();
    }

    @Override
    public long getUid() {
        return liveInfo.getUid();
    }

    @Override
    public boolean isSpecial() {
        // True whenever the link-mic value is non-zero.
        return liveInfo.getLinkMic() != 0;
    }

    @Override
    public int getSortOrder() {
        // The same constant for every item, so sort order does not tell items apart.
        return -1;
    }

    @Override
    public String getIcon() {
        return getCoverUrl();
    }

    @Override
    public String getSubtitle() {
        return this.topRightTagText;
    }

    @Override
    public long getCreateTime() {
        // Returns the online-user count rather than a time; the adapter shows this value as the
        // viewer count.
        return getOnlineUsers();
    }

    @Override
    public String getBiz() {
        return getDescription();
    }

    @Override
    public String toString() {
        String liveInfo = "isTopRightTagShow=" + isTopRightTagShow
                + ", isTopRightTagChecked=" + isTopRightTagChecked
                + ", topRightText=" + topRightTagText
                + ", topRightNormalColor=" + topRightTagNormalColor
                + ", topRightCheckedColor=" + topRightTagCheckedcolor
                + ", uid= }" + getUid();
        return liveInfo;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof LiveItem) {
            LiveItem compare = (LiveItem) obj;

            // Two items are equal only if all tag fields match and their wrapped live infos are
            // equal.
            if (isTopRightTagShow != compare.isTopRightTagShow
                    || isTopRightTagChecked != compare.isTopRightTagChecked
                    || topRightTagNormalColor != compare.topRightTagNormalColor
                    || topRightTagCheckedcolor != compare.topRightTagCheckedcolor
            ) return false;
            if (!TextUtils.equals(topRightTagText, compare.topRightTagText)) return false;
            return  liveInfo.equals(compare.liveInfo);
        } else {
            return false;
        }
    }

    /**
     * 按开播状态排序：开播中排在未开播之前
     */
    public int compareByStatus(@NonNull LiveItem another) {
        // Calls equals on this item's tag text, and on the other item's text when the first test
        // passes, so those texts must be non-null. Any pair other than live-now versus not-live,
        // including two equal labels, returns 0.
        if (topRightTagText.equals("开播中") && another.topRightTagText.equals("未开播")) {
            return  -1;
        } else if(topRightTagText.equals("未开播") && another.topRightTagText.equals("开播中")){
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compareTo(@NonNull Object obj) {
        // Throws ClassCastException if obj is not a LiveItem.
        return compareByStatus((LiveItem) obj);

    }
}
