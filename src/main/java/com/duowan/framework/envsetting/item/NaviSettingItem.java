/*
 * Builds the data for a navigation row and the arrow-style view that shows it. createNaviData
 * makes a fresh NaviSettingData, keeps it in naviData and lets the subclass fill it through
 * configureNaviData before returning it. SettingItem.buildView then binds that data to the view
 * from newNaviView.
 */
package com.duowan.framework.envsetting.item;

import android.content.Context;

import com.duowan.framework.envsetting.SettingData;
import com.duowan.framework.envsetting.NaviSettingData;
import com.duowan.framework.envsetting.widget.NaviSettingItemView;
import com.duowan.framework.envsetting.widget.SettingItemView;
import com.duowan.mobile.main.feature.OptionValue;

/**
 * 导航类型的设置项
 */
public abstract class NaviSettingItem<T extends OptionValue> extends SettingItem {

    /**
     * Last data built by createNaviData. It is null until createData or buildView has run, and
     * each later call replaces it.
     */
    protected NaviSettingData naviData;



    @Override
    public SettingItemView createView(Context context) {
        return newNaviView(context);
    }

    @Override
    public SettingData createData() {
        return createNaviData();
    }


    /**
     * <pre>
     *    Override this method to configure data.
     * </pre>
     */
    protected abstract void configureNaviData(NaviSettingData data);

    public NaviSettingData createNaviData(){
        naviData = new NaviSettingData();
        configureNaviData(naviData);
        return naviData;
    }

    public NaviSettingItemView newNaviView(Context context){
        return new NaviSettingItemView(context);
    }

}
