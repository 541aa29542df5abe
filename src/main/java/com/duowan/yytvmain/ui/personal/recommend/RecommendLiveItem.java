/*
 * Marks a LiveItem as a recommended entry, built straight from a BaseLiveInfo with no extra state.
 */
package com.duowan.yytvmain.ui.personal.recommend;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.yytvmain.ui.personal.component.LiveItem;

public class RecommendLiveItem extends LiveItem {

    public RecommendLiveItem(BaseLiveInfo baseLiveInfo) {
        super(baseLiveInfo);
    }
}
