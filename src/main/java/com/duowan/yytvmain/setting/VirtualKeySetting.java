/*
 * Declares a boolean test setting, off by default and marked as needing a restart. Its
 * implementations show virtual keys in a given view, using both a context and the hosting
 * activity, and hide them again.
 */
package com.duowan.yytvmain.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.duowan.mobile.main.annotation.BooleanSetting;
import com.duowan.mobile.main.feature.OptionValue;

@BooleanSetting(defaultValue = false, title = "是否显示虚拟按键", path = "/Test/KeyBoard_Setting", needRestart = true)
public abstract class VirtualKeySetting implements OptionValue {

    public abstract void showVirtualKey(Context pContext, View virtualKey, Activity pActivity);

    public abstract void hideVirtualKey();

}
