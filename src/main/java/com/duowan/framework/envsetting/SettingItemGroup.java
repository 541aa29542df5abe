/*
 * Linear layout that shows one group of setting rows. After inflation it finds its top text,
 * bottom text and content container, and setData fills them from a SettingGroupData. Empty texts
 * are hidden, and a view is added for each binder that should show. Each shown binder is attached
 * when its view is added, and every binder in the data is detached when the group leaves the
 * window. setData needs onFinishInflate to have run first, so the group should come from inflate2
 * or from a layout.
 */
package com.duowan.framework.envsetting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.framework.R;
import com.duowan.framework.envsetting.binder.SettingItemBinder;
import com.duowan.framework.envsetting.widget.SettingGroupData;
import com.duowan.framework.envsetting.widget.SettingGroupWidget;
import com.duowan.framework.envsetting.widget.SettingItemView;
import com.duowan.framework.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

/**
 * 显示一组SettingItem Group. 包含Group名称和Group描述。
 */

public class SettingItemGroup extends LinearLayout implements Settable<SettingGroupData> {
    private static final String TAG = "SettingItemGroup";

    private TextView topTextView;
    private TextView bottomTextView;
    private LinearLayout contentLayout;

    private SettingGroupData data;
    private List<Settable> children;
    private SettingGroupWidget extraView;

    public static SettingItemGroup inflate2(Context context) {
        // The cast holds only if the layout's root is this class; with a null root the view is
        // returned without a parent.
        return (SettingItemGroup) LayoutInflater.from(context).inflate(R.layout.activity_setting_item_group, null);
    }

    public SettingItemGroup(Context context) {
        super(context);
        initList();
    }

    public SettingItemGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initList();
    }

    public SettingItemGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initList();
    }

    private void initList() {
        children = new ArrayList<>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bottomTextView = (TextView) findViewById(R.id.setting_group_bottom_text);
        topTextView = (TextView) findViewById(R.id.setting_group_top_text);
        contentLayout = (LinearLayout) findViewById(R.id.setting_group_content);
        YLog.log(TAG, "onFinishInflate");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Binders are detached before the super call, while the view is still attached.
        unbindItems();
        super.onDetachedFromWindow();
    }

    @Override
    public void setData(SettingGroupData data_) {
        YLog.log(TAG, "setData");
        data = data_;
        if (data != null) {
            String groupTitle = data_.getTitle();
            if (StringUtils2.isEmpty(groupTitle)) {
                topTextView.setVisibility(GONE);
            } else {
                topTextView.setVisibility(VISIBLE);
                topTextView.setText(groupTitle);
            }

            if (StringUtils2.isEmpty(data_.getDescription())) {
                bottomTextView.setVisibility(GONE);
            } else {
                bottomTextView.setVisibility(VISIBLE);
                bottomTextView.setText(data_.getDescription());
            }

            List<SettingItemBinder> settableItem = data_.getItems();
            for (int i = 0; i < settableItem.size(); i++) {
                addItemView(settableItem.get(i), i);
            }
        }
    }

    private SettingItemView addItemView(SettingItemBinder data, int index) {
        SettingItemView settingItemView = null;
        // A binder whose shouldShow is false gets no view and no attach call, though unbindItems
        // still calls detach on it.
        if (data.shouldShow()) {
            settingItemView = data.createView(getContext());
            contentLayout.addView(settingItemView);
            data.attach();
            children.add(settingItemView);
        }
        return settingItemView;
    }

    private void unbindItems() {
        if (data != null) {
            for (SettingItemBinder bindable : data.getItems()) {
                bindable.detach();
            }
        }
    }

    @Override
    public SettingGroupData getData() {
        return data;
    }
}
