/*
 * Registry that maps setting-menu entries to actions. Each action is stored under a key built from
 * its root id and mid. performMenuAction rebuilds the same key from a SettingModule's
 * parentModuleId and moduleId to find and run the matching action.
 */
package com.duowan.yytvmain.ui.live.setting;

import com.duowan.datacore.bizapi.settings.SettingModule;

import java.util.HashMap;
import java.util.Map;

import tv.yy.com.ylog.YLog;

/**
 * 直播间设置
 */
public class LiveMenuActionManager {
    public static final String LOG_TAG = "LiveMenuActionManager";

    public interface MenuAction {
        /**
         * 一级选项ID
         */
        int getRootId();

        /**
         * 二级选项ID
         */
        int getMid();

        /**
         * 具体动作
         */
        void execute();
    }

    public static abstract class BaseMenuAction implements MenuAction {
        SettingModule item;

        public BaseMenuAction(SettingModule item) {
            this.item = item;
        }

        @Override
        public int getRootId() {
            return item.parentModuleId;
        }

        @Override
        public int getMid() {
            return item.moduleId;
        }

        @Override
        public abstract void execute();
    }

    Map<String, MenuAction> actions = new HashMap<>();

    /**
     * Root 3 and mid 12 give "rootid_3_&_mid_12". buildKeyForItem must produce the same format, or
     * lookups miss.
     */
    private String buildKey(MenuAction menuAction) {
        return new StringBuilder("rootid_").append(menuAction.getRootId()).append("_&_mid_").append(menuAction.getMid()).toString();
    }

    private String buildKeyForItem(SettingModule item) {
        return new StringBuilder("rootid_").append(item.parentModuleId).append("_&_mid_").append(item.moduleId).toString();
    }

    /**
     * A second action with the same root id and mid replaces the first.
     */
    public void registerMenuAction(MenuAction menuAction) {
        if (menuAction != null && actions != null) {
            actions.put(buildKey(menuAction), menuAction);
        }
    }

    public void unregisterMenuAction(MenuAction menuAction) {
        if (menuAction != null && actions != null) {
            // Removal goes by key, so it drops whichever action holds that id pair, even if it is
            // a different instance. The log shows null when nothing was registered.
            MenuAction rmMenuAction = actions.remove(buildKey(menuAction));
            YLog.logWarn(LOG_TAG, "[unregisterMenuAction] :rmMenuAction =" + rmMenuAction);
        }
    }

    /**
     * Returns true only when an action was found and executed. The item must be non-null because
     * its fields are read to build the key.
     */
    public boolean performMenuAction(SettingModule item) {
        if (actions != null) {
            MenuAction menuAction = actions.get(buildKeyForItem(item));
            if (menuAction != null) {
                menuAction.execute();
                return true;
            }
        }
        return false;
    }

    public void clearMenuActions() {
        if (actions != null) {
            actions.clear();
        }
    }

}
