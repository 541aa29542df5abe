/*
 * Builds the list once the base activity reports its content ready: FeatureMapSyringe$$tv fills a
 * sorted map of setting keys to feature classes, and each class annotated with @BooleanSetting
 * gets a BooleanSettingItemView appended to contentLayout. Each switch starts from isEnabled and
 * sends later toggles back through FeatureManager.setBooleanValue, so the activity keeps no state
 * of its own.
 */
package com.duowan.yytvmain.ui.setting;

import android.support.annotation.Nullable;
import android.view.View;

import com.duowan.framework.envsetting.BooleanSettingData;
import com.duowan.framework.envsetting.SettingBindings;
import com.duowan.framework.envsetting.widget.BaseSettingActivity;
import com.duowan.framework.envsetting.widget.BooleanSettingItemView;
import com.duowan.mobile.main.annotation.BooleanSetting;
import com.duowan.mobile.main.annotation.BooleanValue;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.mobile.main.feature.OptionValue;
import com.duowan.mobile.main.feature.base.Option;
import com.duowan.mobile.setting.FeatureMapSyringe$$tv;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 实验室: one switch per feature of the app, titled by its @BooleanSetting, showing the current
 * value and writing changes through FeatureManager.
 */
public class FeatureSettingActivity extends BaseSettingActivity {

    @Override
    protected void onContentReady() {
        // setting key -> feature value type, in key order
        Map<String, Class<? extends OptionValue>> features = new TreeMap<>();
        // The second map is filled and then dropped; only the key map is used here.
        new FeatureMapSyringe$$tv().injectFeatureInto(features, new HashMap<Class<? extends OptionValue>, Class<? extends Option>>());
        // TreeMap values come in ascending key order, so the switches are ordered by key, not by
        // title.
        for (Class<? extends OptionValue> feature : features.values()) {
            BooleanSetting setting = feature.getAnnotation(BooleanSetting.class);
            if (setting != null) {
                contentLayout.addView(createSwitch(feature, setting.title()));
            }
        }
    }

    private View createSwitch(final Class<? extends OptionValue> feature, String title) {
        BooleanSettingData data = new BooleanSettingData();
        data.getTitle().setValue(title);
        // The starting value is set before the listener is added, so filling in the switch does
        // not write back to FeatureManager.
        data.getValue().setValue(isEnabled(feature));
        data.getValue().addListener(new SettingBindings.ValueListener<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value != null) {
                    FeatureManager.setBooleanValue(feature, value);
                }
            }
        });
        BooleanSettingItemView view = new BooleanSettingItemView(this);
        view.setData(data);
        return view;
    }

    /**
     * The value in force is the implementation of the feature marked for true or for false.
     */
    private static boolean isEnabled(Class<? extends OptionValue> feature) {
        // Example: an annotation with value false and defaultValue true shows the switch on; an
        // implementation class without @BooleanValue shows it off.
        BooleanValue value = FeatureManager.getFeature(feature).getClass().getAnnotation(BooleanValue.class);
        return value != null && (value.value() || value.defaultValue());
    }
}
