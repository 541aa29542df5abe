package com.duowan.yytvmain.setting;

import com.duowan.mobile.main.annotation.BooleanSetting;
import com.duowan.mobile.main.feature.OptionValue;

/**
 * 快速进频道入口,本地可以配置对该功能进行开关.
 */
@BooleanSetting(defaultValue = false, title = "显示快速进频道入口", path = "/Test/Fast_Join_Channel_EntranceSetting", needRestart = true)
public abstract class FastJoinEntranceSetting implements OptionValue {

    /**
     * 是否开启快速进频道入口
     * @return true:显示快速进频道入口 | false:不显示
     */
    public abstract boolean isFastJoinEntranceEnabled();

}
