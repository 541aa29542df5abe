/*
 * Declares a boolean test setting, on by default and marked as needing a restart, whose
 * implementations return the HTTP environment to use.
 */
package com.duowan.yytvmain.setting;

import com.duowan.mobile.main.annotation.BooleanSetting;
import com.duowan.mobile.main.feature.OptionValue;

@BooleanSetting(defaultValue = true, title = "Http正式环境", path = "/Test/Http_EvnSetting", needRestart = true)
public abstract class HttpEnvSetting implements OptionValue {

    public abstract String getHttpEnvironment();

}
