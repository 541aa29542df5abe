/*
 * Live-room settings menu laid out as two focusable lists: a title list of top-level modules and
 * an option list showing the sub-modules of the selected title. Menu items and the presenter are
 * created in onCreate and the lists are built in onCreateView. The presenter is bound to the
 * activity-scoped LivingModel in onActivityCreated and unbound in onDestroy. Option selections go
 * to the presenter, while title selections only swap the option list's items.
 */
package com.duowan.yytvmain.ui.live.setting;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.bizapi.settings.ConfigSettingModuleBuilder;
import com.duowan.datacore.bizapi.settings.SettingModule;
import com.duowan.yytvbase.tvrecyclerview.widget.TvRecyclerView;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.live.LivingModel;

import java.util.List;

import tv.yy.com.ylog.YLog;

public class LiveMenuComponent extends BaseFragment implements LiveMenuDataSource {
    public static final String LOG_TAG = "LiveMenuComponent";
    private List<SettingModule> menuItems;
    private View rootView;
    /**
     * Created together with menuItems in onCreate, so it is non-null by the time the views or the
     * model are bound.
     */
    private LiveMenuPresenter presenter;

    public LiveMenuComponent() {
    }

    public static LiveMenuComponent newInstance() {
        LiveMenuComponent fragment = new LiveMenuComponent();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_menu, container, false);
        setupRecyclerViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched with the activity as owner, so the presenter works on the activity's LivingModel
        // instance rather than one owned by this fragment.
        LivingModel model = ViewModelProviders.of(getActivity()).get(LivingModel.class);
        presenter.bind(model);
    }

    private void setupRecyclerViews() {
        //定义标题列表
        TvRecyclerView titleRecycler = rootView.findViewById(R.id.recycler_setting_module_title);
        //标题列表使用持有的适配器
        LiveMenuAdapter titleAdapter = new LiveMenuAdapter(getActivity());
        //定义选项列表
        TvRecyclerView optionRecycler = rootView.findViewById(R.id.recycler_setting_module_options);
        optionRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionRecycler.setItemAnimator(null);
        //选项列表使用持有的适配器，点击标题时刷新数据
        LiveMenuAdapter optionAdapter = new LiveMenuAdapter(getActivity());
        // Before any title is chosen, the option list shows the first module's sub-modules, so
        // menuItems must not be empty.
        optionAdapter.setItems(menuItems.get(0).subModules);
        optionAdapter.setOnItemSelectedListener((position, module) -> {
            YLog.logFormat(LOG_TAG, "option onClickMenu: position:%d, selected:%s", position, module);
            //选项点击交给presenter处理
            if (presenter != null) {
                presenter.selectItem(module);
            }
        });
        //选项列表边界监听
        optionRecycler.setOnInBorderEventListener(i -> {
            View target = null;
            if (i == View.FOCUS_LEFT) {
                //选项列表左边选中对应titleRecycler对应左边界，一般是选中的item
                int titleSelectedIndex = titleAdapter.getSelectedPosition();
                // Converts the selected adapter position to a child index among the laid-out
                // views, so focus moving left from the options lands on the selected title. For
                // example, selected position 5 with first visible position 3 gives child 2.
                target = titleRecycler.getChildAt(titleSelectedIndex - titleRecycler.getFirstVisiblePosition());
            }
            return target;
        });
        optionRecycler.setAdapter(optionAdapter);

        titleRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        titleRecycler.setItemAnimator(null);
        // Moving right from the title list targets a child of the option list; any other direction
        // returns null.
        titleRecycler.setOnInBorderEventListener(i -> {
            View target = null;
            if (i == View.FOCUS_RIGHT) {
                target = optionRecycler.getChildAt(optionRecycler.getFirstVisiblePosition());
            }
            return target;
        });
        titleAdapter.setItems(menuItems);

        titleAdapter.setOnItemSelectedListener((position, selectedItem) -> {
            YLog.logFormat(LOG_TAG, "title onClickMenu: position:%d, selected:%s", position, selectedItem);
            optionAdapter.setItems(selectedItem.subModules);
        });
        titleRecycler.setAdapter(titleAdapter);
        // Focus is requested in a posted runnable so it runs after the current pass, once the view
        // is attached.
        rootView.post(() -> rootView.requestFocus());
    }

    private void initData() {
        menuItems = new ConfigSettingModuleBuilder().buildModules();
        this.presenter = new LiveMenuPresenter(this);
    }

    @Override
    public List<SettingModule> getMenuItems() {
        return this.menuItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unbind();
        }
    }
}
