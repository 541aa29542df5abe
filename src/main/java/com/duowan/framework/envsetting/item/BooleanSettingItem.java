/*
 * Builds the data for an on/off setting row and keeps an external option in step with it.
 * createData makes a BooleanSettingData and lets the subclass fill it in configureData. It then
 * registers a listener so each later value change is written to valueProperty and reported through
 * onValueChanged. createView supplies a BooleanSettingItemView, and SettingItem.buildView binds it
 * to that data.
 */
package com.duowan.framework.envsetting.item;

import android.content.Context;
import android.support.annotation.Nullable;

import com.duowan.framework.envsetting.BooleanSettingData;
import com.duowan.framework.envsetting.SettingBindings;
import com.duowan.framework.envsetting.SettingData;
import com.duowan.framework.envsetting.widget.BooleanSettingItemView;
import com.duowan.framework.envsetting.widget.SettingItemView;
import com.duowan.mobile.main.feature.OptionValue;
import com.duowan.mobile.main.feature.base.Option;

import org.jetbrains.annotations.NotNull;

/**
 * Boolean类型的开关设置项
 */
public abstract class BooleanSettingItem<T extends OptionValue> extends SettingItem {

    /**
     * Option that receives each new switch value. It may stay null, and then changes only reach
     * onValueChanged.
     */
    protected Option<T, Boolean> valueProperty;


    @Override
    public SettingItemView createView(Context context) {
        return newBooleanView(context);
    }

    @Override
    public SettingData createData() {
        return createBooleanData();
    }



    public BooleanSettingItemView newBooleanView(Context context) {
        return new BooleanSettingItemView(context);
    }

    /**
     * <pre>
     *    Override this method to configure data.
     * </pre>
     *
     * @param data the data of this setting item
     * @see BooleanSettingData
     */
    protected abstract void configureData(@NotNull BooleanSettingData data);

    public BooleanSettingData createBooleanData() {
        // data setup
        BooleanSettingData data = new BooleanSettingData();
        // This runs before the listener below is registered, so setValue calls made while
        // configuring happen before that listener exists.
        configureData(data);

        data.getValue().addListener(new SettingBindings.ValueListener<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (valueProperty != null) {
                    valueProperty.setValue(value);
                }
                onValueChanged();
            }
        });

        return data;
    }

    /**
     * Hook called after each value change, once valueProperty (if set) has been updated; empty by
     * default.
     */
    protected void onValueChanged() {
    }



}
