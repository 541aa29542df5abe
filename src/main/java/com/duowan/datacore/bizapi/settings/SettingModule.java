/*
 * A plain data node for the settings menu. A root entry has rootModule set to true and holds its
 * options in subModules. Each option records its root's id in parentModuleId and whether it is
 * selected.
 */
package com.duowan.datacore.bizapi.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置Module：既可作为根模块，也可作为根模块下的选项。
 */
public class SettingModule {

    public int moduleId;
    public String moduleName;
    public boolean selected;
    public int parentModuleId;
    public boolean rootModule;
    /**
     * Every instance starts with an empty list, so builders can add options without a null check.
     */
    public List<SettingModule> subModules = new ArrayList<SettingModule>();

    public SettingModule(final int moduleId, final String moduleName,
                                final int parentModuleId, final boolean selected) {
        this.moduleId = moduleId;
        this.moduleName = moduleName;
        this.parentModuleId = parentModuleId;
        this.selected = selected;
    }

    /**
     * Root constructor: parentModuleId stays 0 and selected stays false.
     */
    public SettingModule(final int moduleId, final String moduleName,
                         final boolean rootModule) {
        this.moduleId = moduleId;
        this.moduleName = moduleName;
        this.rootModule = rootModule;
    }

    public SettingModule() {
        this(0, 0);
    }

    /**
     * The second argument becomes parentModuleId, the name is empty and the entry is unselected.
     * As a result, SettingModule() gives an entry with id 0 under parent 0.
     */
    public SettingModule(final int moduleId, final int moduleGroup) {
        this(moduleId, "", moduleGroup, false);
    }

    @Override
    public String toString() {
        return "LiveSettingModule{" +
            "mModuleId=" + moduleId +
            ", mIsRootModule=" + rootModule +
            ", mModuleName='" + moduleName + '\'' +
            ", mIsSelected=" + selected +
            ", mParentModuleId=" + parentModuleId +
            '}';
    }
}
