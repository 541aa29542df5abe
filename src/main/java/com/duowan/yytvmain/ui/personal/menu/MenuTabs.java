/*
 * Builds the personal-menu entries in display order and finds an entry's index by its enum id. The
 * test channel entry is appended last only when the FastJoinEntranceSetting feature reports it
 * enabled. The two nested setting classes give fixed true and false answers for that feature, and
 * each carries a matching BooleanValue annotation.
 */
package com.duowan.yytvmain.ui.personal.menu;

import com.duowan.mobile.main.annotation.BooleanValue;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.setting.FastJoinEntranceSetting;

import java.util.ArrayList;
import java.util.List;

public class MenuTabs {
    public static List<MenuTabInfo> getTabs() {
        List<MenuTabInfo> tabs = new ArrayList<>();
        MenuTabInfo followedLiveTab = new MenuTabInfo(MenuTabEnum.MINE_FOLLOWED, "我的关注", R.mipmap.icon_menu_follow);
        MenuTabInfo watchHistoryTab = new MenuTabInfo(MenuTabEnum.WATCH_HISTORY, "播放历史", R.mipmap.icon_menu_history);
        MenuTabInfo liveSettingTab = new MenuTabInfo(MenuTabEnum.LIVE_SETTING, "设置", R.mipmap.icon_menu_setting);
        MenuTabInfo userFeedbackTab = new MenuTabInfo(MenuTabEnum.USER_FEEDBACK, "用户反馈", R.mipmap.icon_menu_feedback);
        MenuTabInfo aboutAppTab = new MenuTabInfo(MenuTabEnum.ABOUT_APP, "关于", R.mipmap.icon_menu_about_app);
        // The list order is the on-screen order, so feedback comes before settings here even
        // though the tabs are created in a different order.
        tabs.add(followedLiveTab);
        tabs.add(watchHistoryTab);
        tabs.add(userFeedbackTab);
        tabs.add(liveSettingTab);
        tabs.add(aboutAppTab);
        // 开关开启时添加测试进频道入口
        if (FeatureManager.get(FastJoinEntranceSetting.class).isFastJoinEntranceEnabled()) {
            MenuTabInfo testLiveChannelTab = new MenuTabInfo(MenuTabEnum.TEST_JOIN_CHANNEL_ENTRANCE, "进频道", R.mipmap.icon_home_hot);
            tabs.add(testLiveChannelTab);
        }
        return tabs;
    }

    /**
     * Linear scan by identity that returns the first match or -1; for example, WATCH_HISTORY gives
     * 1, and TEST_JOIN_CHANNEL_ENTRANCE gives -1 when the switch is off.
     */
    public static int indexOfTab(List<MenuTabInfo> tabs, MenuTabEnum tabId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).tabId == tabId) {
                return i;
            }
        }
        return -1;
    }

    @BooleanValue(value = true)
    public static class ChannelEntranceEnabled extends FastJoinEntranceSetting {
        @Override
        public boolean isFastJoinEntranceEnabled() {
            return true;
        }
    }

    @BooleanValue(value = false)
    public static class ChannelEntranceDisabled extends FastJoinEntranceSetting {

        @Override
        public boolean isFastJoinEntranceEnabled() {
            return false;
        }
    }
}
