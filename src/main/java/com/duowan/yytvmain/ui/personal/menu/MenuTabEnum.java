package com.duowan.yytvmain.ui.personal.menu;

/**
 * Identifies a menu tab. MenuTabs.indexOfTab looks tabs up by these values.
 */
public enum MenuTabEnum {
    // 我的关注
    MINE_FOLLOWED,
    // 历史播放
    WATCH_HISTORY,
    // 直播设置
    LIVE_SETTING,
    // 用户反馈
    USER_FEEDBACK,
    // 关于应用
    ABOUT_APP,
    // 测试用的进频道入口
    TEST_JOIN_CHANNEL_ENTRANCE

}
