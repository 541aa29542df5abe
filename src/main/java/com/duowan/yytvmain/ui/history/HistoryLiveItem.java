/*
 * A watch-history live item whose wrapped live info can be refreshed in place from newer info.
 */
package com.duowan.yytvmain.ui.history;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.yytvmain.ui.personal.component.LiveItem;

public class HistoryLiveItem extends LiveItem {

    public HistoryLiveItem(BaseLiveInfo info) {
        super(info);
    }

    /**
     * Overwrites only description, user count and image; the rest of the wrapped info stays as it
     * was.
     */
    public void updateFromLiveInfo(BaseLiveInfo history) {
        getLiveInfo().setDesc(history.getDesc());
        getLiveInfo().setUsers(history.getUsers());
        getLiveInfo().setImg(history.getImg());
    }
}
