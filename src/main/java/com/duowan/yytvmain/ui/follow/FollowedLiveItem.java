/*
 * Marks a live item as coming from the followed list; it adds nothing to LiveItem beyond its type,
 * which FollowedLiveComponent casts to on click.
 */
package com.duowan.yytvmain.ui.follow;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.yytvmain.ui.personal.component.LiveItem;

public class FollowedLiveItem extends LiveItem {
    public FollowedLiveItem(BaseLiveInfo liveInfo) {
        super(liveInfo);
    }
}
