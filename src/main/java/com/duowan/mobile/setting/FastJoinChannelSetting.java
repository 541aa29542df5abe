/*
 * Boolean test option under the key "/Test/Fast_Join_Channel_EntranceSetting", turned by
 * createValue into one of two MenuTabs entrance classes.
 */
package com.duowan.mobile.setting;

import com.duowan.mobile.main.feature.OptionValue;
import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.base.BooleanOption;
import com.duowan.yytvmain.setting.FastJoinEntranceSetting;
import com.duowan.yytvmain.ui.personal.menu.MenuTabs;

/**
 * 快速进频道入口开关设置项
 */
public final class FastJoinChannelSetting extends BooleanOption {

    @Override
    protected final OptionValue createValue(boolean flag) {
        return createItem(flag);
    }

    protected final FastJoinEntranceSetting createItem(boolean flag) {
        // true gives ChannelEntranceEnabled and false gives ChannelEntranceDisabled; the narrower
        // return type makes both branches FastJoinEntranceSetting, the value class registered for
        // this key.
        return flag ? new MenuTabs.ChannelEntranceEnabled() : new MenuTabs.ChannelEntranceDisabled();
    }

    public FastJoinChannelSetting(OptionStore optionStore, Class classe) {
        super(optionStore, "/Test/Fast_Join_Channel_EntranceSetting", false, classe, "显示快速进频道入口", "Test", false);
    }
}
