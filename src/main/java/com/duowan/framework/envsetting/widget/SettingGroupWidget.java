package com.duowan.framework.envsetting.widget;

/**
 * An extra view a setting group can hold besides its items (SettingItemGroup keeps one in a field).
 */
public interface SettingGroupWidget {
}
