/*
 * Settings list for the live room, plus a hidden lab entry. The list holds the modules from
 * DefaultSettingModuleBuilder followed by one clear-cache item, and it is rebuilt whenever the
 * event bus delivers the string "CLEAR_SUCCESS". The lab entry's visibility depends on which
 * AboutBonusSetting variant the feature manager returns. LabOnItem shows the entry and opens
 * FeatureSettingActivity on click, and LabOffItem keeps it hidden. Each variant's hideBonus stores
 * the boolean value the other variant is marked with.
 */
package com.duowan.yytvmain.ui.live.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.duowan.datacore.bizapi.settings.DefaultSettingModuleBuilder;
import com.duowan.datacore.bizapi.settings.SettingModule;
import com.duowan.framework.event.EventBus;
import com.duowan.mobile.main.annotation.BooleanValue;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvbase.tvrecyclerview.widget.TvRecyclerView;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.setting.AboutBonusSetting;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.duowan.yytvmain.ui.setting.FeatureSettingActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.yy.com.ylog.YLog;

public class LiveSettingFragment extends BaseFragment {
    public static final String LOG_TAG = "LiveSettingFragment";
    /**
     * A raw list, because it mixes SettingModule entries with the ClearCacheItem that is always
     * added last.
     */
    private List items;
    private MultiTypeAdapter adapter;
    private TvRecyclerView settingList;
    private View rootView;

    public static LiveSettingFragment newInstance() {
        LiveSettingFragment fragment = new LiveSettingFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册缓存被刷新的订阅
        EventBus.getInstance().observe(String.class).compose(bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        YLog.logInfo(LOG_TAG, "接受到了发来的消息:" + msg);
                        if (TextUtils.equals(msg, "CLEAR_SUCCESS")){
                            refreshList();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        YLog.logInfo(LOG_TAG, "throwable " + throwable.toString());
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_setting, container, false);
        settingList = rootView.findViewById(R.id.list_setting_container);
        setupList();

        //playground入口隐藏
        Button playgroundEntry;
        // Hidden first; the 彩蛋 value then shows it (LabOnItem) or keeps it hidden (LabOffItem).
        playgroundEntry = rootView.findViewById(R.id.ll_setting_feature_invisible);
        playgroundEntry.setVisibility(View.GONE);
        FeatureManager.getFeature(AboutBonusSetting.class).showBonus(getActivity(), rootView);
        return rootView;
    }

    private void setupList() {
        settingList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        //初始化数据
        List<SettingModule> list = new DefaultSettingModuleBuilder().buildModules();
        adapter = new MultiTypeAdapter();
        adapter.setHasStableIds(true);
        // Each item class gets its own binder; the module binder also receives the module list
        // built here.
        adapter.register(SettingModule.class, new LiveSettingItemBinder(this.getContext(), list));
        adapter.register(ClearCacheItem.class, new ClearCacheItemBinder());
        items = new ArrayList();
        items.addAll(list);
        // Adding the clear-cache item after the modules keeps it at the bottom of the list.
        items.add(ClearCacheItem.getInstance());
        adapter.setItems(items);
        settingList.setAdapter(adapter);
    }

    /**
     * Builds a fresh module list and a new items list instead of changing the old ones, then
     * notifies the adapter of a full change. It needs the adapter from setupList, so it relies on
     * onCreateView having run.
     */
    private void refreshList() {
        List<SettingModule> list = new DefaultSettingModuleBuilder().buildModules();
        items = new ArrayList();
        items.addAll(list);
        items.add(ClearCacheItem.getInstance());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Marked with false as its default boolean value; its showBonus keeps the entry hidden.
     */
    @BooleanValue(defaultValue = false)
    public static class LabOffItem extends AboutBonusSetting {
        @Override
        public void showBonus(Activity activity, View settingMenuView) {
            Button playgroundEntry;
            playgroundEntry = settingMenuView.findViewById(R.id.ll_setting_feature_invisible);
            playgroundEntry.setVisibility(View.GONE);
        }

        @Override
        public void hideBonus() {
            ToastUtil.showToast("开启实验室");
            // Stores true for AboutBonusSetting, the value LabOnItem is marked with.
            FeatureManager.setBooleanValue(AboutBonusSetting.class, true);
        }
    }

    /**
     * Marked with true; its showBonus makes the entry visible and sets it to open
     * FeatureSettingActivity from the given activity.
     */
    @BooleanValue(defaultValue = true)
    public static class LabOnItem extends AboutBonusSetting {
        @Override
        public void showBonus(Activity activity, View settingMenuView) {
            Button playgroundEntry;
            playgroundEntry = settingMenuView.findViewById(R.id.ll_setting_feature_invisible);
            playgroundEntry.setVisibility(View.VISIBLE);
            playgroundEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, FeatureSettingActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public void hideBonus() {
            ToastUtil.showToast("关闭实验室");
            // Stores false, the value LabOffItem is marked with.
            FeatureManager.setBooleanValue(AboutBonusSetting.class, false);
        }
    }
}
