/*
 * Supplies the setting modules that the live-room menu displays.
 */
package com.duowan.yytvmain.ui.live.setting;

import com.duowan.datacore.bizapi.settings.SettingModule;

import java.util.List;

/**
 * 直播间设置数据源
 */
public interface LiveMenuDataSource {
    List<SettingModule> getMenuItems();
}
