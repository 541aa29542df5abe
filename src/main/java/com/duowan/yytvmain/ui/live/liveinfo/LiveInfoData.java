/*
 * Plain holder for one live session's info, its anchor and visitor users, and whether the visitor
 * follows.
 */
package com.duowan.yytvmain.ui.live.liveinfo;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.user.UserInfo;

public class LiveInfoData {

    public boolean following;

    public UserInfo anchorUserInfo;

    public UserInfo visitorUserInfo;

    public BaseLiveInfo liveInfo;

}
