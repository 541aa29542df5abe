/*
 * Declares a boolean test setting, on by default and marked as needing a restart, whose
 * implementations show a bonus over a given cover view in an activity and hide it again.
 */
package com.duowan.yytvmain.setting;

import android.app.Activity;
import android.view.View;

import com.duowan.mobile.main.annotation.BooleanSetting;
import com.duowan.mobile.main.feature.OptionValue;

@BooleanSetting(defaultValue = true, title = "彩蛋", path = "/Test/About_bonus", needRestart = true)
public abstract class AboutBonusSetting implements OptionValue {
    public abstract void showBonus(Activity context, View bonusCover);

    public abstract void hideBonus();

}
