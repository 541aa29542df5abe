/*
 * Converts between a ChannelLiveItem and the HistoryLiveInfoEntity row that HistoryRepository
 * stores and reads back for watch history.
 */
package com.duowan.yytvmain.repository.history;

import com.duowan.datacore.bizapi.c.ChannelLiveItem;
import com.duowan.datacore.bizapi.c.HistoryLiveInfoEntity;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;

import java.util.Date;

public class HistoryInfoConverter {

    public static HistoryLiveInfoEntity toHistoryEntity(ChannelLiveItem liveItem) {
        HistoryLiveInfoEntity historyLiveInfoEntity = new HistoryLiveInfoEntity();
        historyLiveInfoEntity.uid = liveItem.getUid();
        historyLiveInfoEntity.sid = liveItem.getSid();
        historyLiveInfoEntity.ssid = liveItem.getSsid();
        historyLiveInfoEntity.coverUrl = liveItem.getImg();
        historyLiveInfoEntity.liveDesc = liveItem.getDesc();
        historyLiveInfoEntity.users = liveItem.getUsers();
        // Every converted row gets liveState 1 and the current time, because neither value is read
        // from the item.
        historyLiveInfoEntity.liveState = 1;
        historyLiveInfoEntity.lastUpdateDate = new Date();
        return historyLiveInfoEntity;
    }

    /**
     * Rebuilds a BaseLiveInfo from the stored columns and wraps it. liveState and lastUpdateDate
     * are not carried back, so a round trip keeps only uid, sid, ssid, image, description and user
     * count.
     */
    public static ChannelLiveItem toLiveInfo(HistoryLiveInfoEntity liveInfoEntity) {
        BaseLiveInfo liveInfo = new BaseLiveInfo();
        liveInfo.setUid(liveInfoEntity.uid);
        liveInfo.setSid(liveInfoEntity.sid);
        liveInfo.setSsid(liveInfoEntity.ssid);
        liveInfo.setImg(liveInfoEntity.coverUrl);
        liveInfo.setDesc(liveInfoEntity.liveDesc);
        liveInfo.setUsers(liveInfoEntity.users);
        return new ChannelLiveItem(liveInfo);
    }
}
