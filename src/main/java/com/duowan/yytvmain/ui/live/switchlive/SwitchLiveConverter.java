package com.duowan.yytvmain.ui.live.switchlive;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;

import java.util.ArrayList;
import java.util.List;

public class SwitchLiveConverter {

    /**
     * Returns an empty list, never null, when data is null. Every item has isTopRightTagShow turned
     * off.
     */
    public static List<SwitchLiveItem> convert(List<BaseLiveInfo> data){
        List<SwitchLiveItem> switchLives = new ArrayList<>();
        if(data != null) {
            for (BaseLiveInfo baseLiveInfo : data) {
                SwitchLiveItem switchLiveItem = new SwitchLiveItem(baseLiveInfo);
                switchLiveItem.isTopRightTagShow = false;
                switchLives.add(switchLiveItem);
            }
        }
        return switchLives;
    }
}
