/*
 * Supplies a FlowLayout with one inflated ExtTextView per SettingModule, styled by that module's
 * selected flag. Items come in through the constructor or setData, and both hand the list to
 * FlowAdapter. getView is the FlowAdapter callback: it casts the item to SettingModule and builds
 * the view in buildItemView.
 */
package com.duowan.yytvmain.ui.live.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.duowan.datacore.bizapi.settings.SettingModule;
import com.duowan.yytvbase.widget.ExtTextView;
import com.duowan.yytvbase.widget.flowlayout.FlowAdapter;
import com.duowan.yytvbase.widget.flowlayout.FlowLayout;
import com.duowan.yytvmain.R;

import java.util.List;

import tv.yy.com.ylog.YLog;

/**
 * 直播设置的 module adapter
 */
public class LiveSettingModuleAdapter extends FlowAdapter<SettingModule> {

    public static final String TAG = "LiveSettingModuleAdapter";
    /**
     * Used here only to get the LayoutInflater in buildItemView.
     */
    private Context context;

    public LiveSettingModuleAdapter(Context context) {
        this.context = context;
    }

    public LiveSettingModuleAdapter(Context context, List<SettingModule> settingModuleList) {
        super(settingModuleList);
        this.context = context;
    }

    public void setData(List<SettingModule> data) {
        super.setItems(data);
    }

    @Override
    public View getView(FlowLayout parent, int position, Object t) {
        return buildItemView(parent, position, (SettingModule) t);
    }

    /**
     * Inflates a new view on every call; attachToRoot is false, so parent only supplies layout
     * params. A selected module gets the checked background and a left-top drawable state of true;
     * any other module gets the normal background and false.
     */
    public View buildItemView(FlowLayout parent, int position, SettingModule settingModule) {
        ExtTextView view = (ExtTextView) LayoutInflater.from(context).inflate(R.layout.layout_live_setting_module_item, parent, false);
        if (settingModule.selected) {
            view.setBackgroundResource(R.drawable.bg_live_setting_item_checked);
            view.setLeftTopDrabableState(true);
        } else {
            view.setBackgroundResource(R.drawable.bg_live_setting_item_normal);
            view.setLeftTopDrabableState(false);
        }
        view.setText(settingModule.moduleName);
        YLog.info(TAG, "[getView] name=" + settingModule.moduleName +
                ", settingModule.mIsSelected = " + settingModule.selected);
        return view;
    }
}
