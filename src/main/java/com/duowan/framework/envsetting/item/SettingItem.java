/*
 * Base for one setting row that owns both its view and its data. buildView creates the view first,
 * then the data. It stores the data in the data field and hands it to the view, which binds its
 * listeners to it.
 */
package com.duowan.framework.envsetting.item;

import android.content.Context;

import com.duowan.framework.envsetting.SettingData;
import com.duowan.framework.envsetting.widget.SettingItemView;

/**
 * 设置项的抽象类
 */
public abstract class SettingItem<DATA extends SettingData, VIEW extends SettingItemView> {

    /**
     * Set only by buildView, so getData returns null before the first build.
     */
    protected DATA data;

    /**
     * 是否启用
     */
    public boolean isEnabled() {
        return true;
    }

    public SettingItem() {

    }

    /**
     * 当切换到次Item时的回调
     */
    public void onEnter() {

    }

    /**
     * 当退出次Item时的回调
     */
    public void onExit() {

    }

    abstract VIEW createView(Context context);

    public abstract DATA createData();

    public final VIEW buildView(Context context) {
        VIEW view = createView(context);

        // data setup
        data = createData();
        view.setData(data);

        return view;
    }

    public DATA getData() {
        return data;
    }



}
