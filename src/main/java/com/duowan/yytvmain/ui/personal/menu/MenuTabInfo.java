/*
 * Holds one menu entry: the MenuTabEnum that identifies it, the text shown on its row and its
 * icon's drawable resource id, with a toString for logging.
 */
package com.duowan.yytvmain.ui.personal.menu;

public class MenuTabInfo {
    // 记录功能唯一ID
    public MenuTabEnum tabId;
    // 功能名称
    public String tabName;
    // 标签图标
    public int tabIcon;

    public MenuTabInfo(MenuTabEnum tabId, String tabName, int tabIcon) {
        this.tabId = tabId;
        this.tabName = tabName;
        this.tabIcon = tabIcon;
    }

    @Override
    public String toString() {
        return "MenuTabInfo{" +
                "tabId=" + tabId +
                ", tabName=" + tabName +
                ", tabIcon=" + tabIcon +
                '}';
    }
}
