/*
 * Declares a boolean test setting, on by default and marked as needing a restart, that supplies
 * YYP connection values. The two service names are fixed here, while implementations provide the
 * primary and secondary ports.
 */
package com.duowan.yytvmain.setting;

import com.duowan.mobile.main.annotation.BooleanSetting;
import com.duowan.mobile.main.feature.OptionValue;

/**
 * 是否重新配置一个正式环节的YYP.
 */
@BooleanSetting(defaultValue = true, title = "YYP正式环境", path = "/Test/YYP_EvnSetting", needRestart = true)
public abstract class YypEnvSetting implements OptionValue {

    /**
     * Returns the same name for every implementation unless a subclass overrides it.
     */
    public String getServiceName() {
        return "MOBILE_SRV";
    }

    public String getBroadcastServiceName() {
        return "MOBILE_BROADCAST_SRV";
    }

    public abstract int getPrimaryPort();

    public abstract int getSecondaryPort();

}
