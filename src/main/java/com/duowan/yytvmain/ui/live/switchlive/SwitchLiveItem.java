/*
 * Wraps a BaseLiveInfo as a LiveItem for the switch list and adds getAvatar, which reads the
 * avatar from the wrapped liveInfo.
 */
package com.duowan.yytvmain.ui.live.switchlive;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.yytvmain.ui.personal.component.LiveItem;

public class SwitchLiveItem extends LiveItem {

    public SwitchLiveItem(BaseLiveInfo baseLiveInfo){
       super(baseLiveInfo);
    }


    public String getAvatar() {
        return liveInfo.getAvatar();
    }
}
