/*
 * Collects DataBindable items in a list that is created on the first addItem call. Adding an item
 * only records it and places no view in this layout.
 */
package com.duowan.framework.envsetting.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.duowan.framework.envsetting.DataBindable;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 一个框架管理多个DataBindable
 */
public class SettingTableView extends LinearLayout {

    private Context context;

    private LinearLayout container;
    private List<DataBindable> items;
    private LayoutInflater inflater;

    public SettingTableView(Context context) {
        super(context);
    }

    public SettingTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called lazily from addItem, so items stays null until the first item is added.
     */
    private void initItems(){
        items = new ArrayList<>();
    }

    public void addItem(DataBindable item){
        if (items == null) {
            initItems();
        }
        items.add(item);
    }
}
