/*
 * Shows an on/off setting as a row with a title, an optional subtitle and a switch, and ties the
 * switch to a BooleanSettingData in both directions. Tapping the row or the switch changes the
 * check state, and its listener writes the new value into the data. Changes to the data's value,
 * title and subtitle are pushed back to the widgets through listeners added in bindBooleanData.
 */
package com.duowan.framework.envsetting.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duowan.framework.R;
import com.duowan.framework.envsetting.BooleanSettingData;
import com.duowan.framework.envsetting.SettingBindings;
import com.duowan.framework.envsetting.SettingData;

import tv.yy.com.ylog.i;

public class BooleanSettingItemView extends SettingItemView {

    private static final String TAG = "BooleanSettingItemView";

    private SwitchButton switchButton;

    public BooleanSettingItemView(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {

        // Inflating with attachToRoot true adds the layout to this view and returns this view
        // itself, so the click listener below covers the whole row. This runs from the
        // SettingItemView constructor, before setData.
        View view = inflater.inflate(R.layout.activity_setting_toggle_item, this, true);
        switchButton = (SwitchButton) view.findViewById(R.id.mobpush_switch);
        titleView = (TextView) view.findViewById(R.id.setting_item_title);
        subtitleView = (TextView) view.findViewById(R.id.setting_item_subtitle);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets a tap anywhere on the row act like a tap on the switch.
                switchButton.toggle();
            }
        });
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked, boolean fromUser) {
                // Reports the new state whether it came from the user or from setChecked, since
                // fromUser is ignored. The cast on the next line needs setData to have run first.
                i.kw(TAG, "[onCheckedChanged] isChecked=" + isChecked);
                ((BooleanSettingData) data).getValue().setValue(isChecked);
            }
        });

        return view;
    }

    @Override
    void bindData(SettingData data) {
        bindBooleanData((BooleanSettingData) data);
    }

    void bindBooleanData(BooleanSettingData data) {
        data.getValue().addListener(new SettingBindings.ValueListener<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                // A null value is shown as off.
                boolean b = value != null && value;
                switchButton.setChecked(b);
            }
        });

        // title
        data.getTitle().addListener(new SettingBindings.ValueListener<CharSequence>() {
            @Override
            public void onChanged(@Nullable CharSequence value) {
                titleView.setText(value);
            }
        });
        data.getSubtitle().addListener(new SettingBindings.ValueListener<CharSequence>() {
            @Override
            public void onChanged(@Nullable CharSequence value) {
                // A null subtitle hides its view rather than showing empty text; any other value
                // makes the view visible again.
                if (value == null) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(value);
                }
            }
        });
    }

    public void setSwitch(boolean b) {
        switchButton.setChecked(b);
    }
}
