/*
 * Shows one home tab's content as a four-column grid of mixed item types, with data loaded through
 * an injected HomeContentPresenter. onCreate injects and initializes the presenter and restores
 * naviInfo. onViewCreated builds the grid, the progress view and the MultiTypeAdapter. loadData,
 * run by the lazy-load base class once the page is visible and its activity created, hands
 * naviInfo to the presenter. showList, showProgress and showError replace the list and toggle the
 * progress and error views kept in the FrameLayout root, so all three need the view to exist.
 */
package com.duowan.yytvmain.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavItem;
import com.duowan.framework.widget.tablayout.FocusTabLayout;
import android.support.design.widget.TabLayout;
import com.duowan.yytvbase.tvrecyclerview.widget.ItemSpaceDecoration;
import com.duowan.yytvbase.tvrecyclerview.widget.TvRecyclerView;
import com.duowan.yytvbase.tvrecyclerview.widget.V7GridLayoutManager;
import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.di.component.HomeComponent;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpView;
import com.duowan.yytvmain.ui.home.presenter.HomeContentPresenter;
import com.duowan.yytvmain.ui.home.react.ChannelListItem;
import com.duowan.yytvmain.ui.home.react.HomeChannelAdapter;
import com.duowan.yytvmain.ui.home.react.HomeSessionItem;
import com.duowan.yytvmain.ui.home.react.HomeHorizontalListAdapter;
import com.duowan.yytvmain.ui.home.react.TitleItem;
import com.duowan.yytvmain.ui.home.react.TitleAdapter;
import com.duowan.yytvmain.ui.home.react.HomeHeaderAdapter;
import com.duowan.yytvmain.ui.home.react.HomeSubTabAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 首页tab展现页面
 */

public class HomeContentFragment extends LazyLoadFragment implements MvpView {

    /**
     * Holds the displayed items; it is only created in onViewCreated, so showList must not be
     * called before the view exists.
     */
    private MultiTypeAdapter adapter;
    /**
     * Set by newInstance or setNaviInfo and saved under "homeNavInfo"; the item adapters receive
     * the value present when the view is created, so a later setNaviInfo reaches loadData but not
     * those adapters.
     */
    protected HomeNaviInfo naviInfo;
    private static final String TAG = "HomeContentFragment";
    private TvRecyclerView recyclerView;

    /**
     * Package-visible so HomeContentFragment_MembersInjector can assign it during the
     * HomeComponent injection in onCreate; null before that.
     */
    @Inject
    HomeContentPresenter contentPresenter;

    /**
     * Only onTabSelected acts: it passes tab.getPosition() to the presenter's selectSubTab so the channels
     * are filtered by that sub tab. onTabUnselected and onTabReselected do nothing.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            //点击了导航，根据导航筛选频道
            ((HomeContentPresenter) presenter).selectSubTab(position);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    private static final int SPAN_COUNT = 4;
    private View rootView;
    private TvRecyclerView.OnInBorderEventListener borderListener;
    private View progressView;
    private View errorView;

    @Override
    protected Presenter createPresenter() {
        return getPresenter();
    }

    /**
     * Stores naviInfo in the field rather than in fragment arguments, so after the system
     * recreates the fragment the value comes back only from the saved-state bundle read in
     * onCreate.
     */
    public static HomeContentFragment newInstance(HomeNaviInfo naviInfo) {
        HomeContentFragment fragment = new HomeContentFragment();
        fragment.naviInfo = naviInfo;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because initialize on the next line is called on the
        // injected field.
        getHostComponent(HomeComponent.class).injectHomeContentFragment(this);
        contentPresenter.initialize();
        if (savedInstanceState != null) {
            naviInfo = (HomeNaviInfo) savedInstanceState.getSerializable("homeNavInfo");
        }
    }

    @Override
    public void loadData() {
        ((HomeContentPresenter) presenter).setNaviInfoAndLoad(naviInfo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the root must be a FrameLayout, because the progress and
        // error views are added to it by casting.
        rootView = inflater.inflate(R.layout.fr_simple_card, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.id_home_content_vertical);
        progressView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_progress_bar, (FrameLayout) rootView, false);
        ((FrameLayout) rootView).addView(progressView);

        GridLayoutManager layoutManager = new V7GridLayoutManager(getContext(), SPAN_COUNT);
        // Full-width items take all four spans and anything else takes one: a HomeNaviInfo, a
        // TitleItem, then eight NavItems lay out as two full-width rows followed by two rows of
        // four.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = adapter.getItems().get(position);
                if (item instanceof HomeNaviInfo
                        || item instanceof TitleItem
                        || item instanceof HomeSessionItem
                        || item instanceof ChannelListItem) {
                    // 多行的布局要占满一行
                    return SPAN_COUNT;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Applies a listener that setBorderListener may have stored before the view existed, as
        // the tab pager does right after creating each page.
        recyclerView.setOnInBorderEventListener(borderListener);

        ItemSpaceDecoration itemSpaceDecoration = new ItemSpaceDecoration(DensityUtil.dp2px(getContext(), 20), DensityUtil.dp2px(getContext(), 20), DensityUtil.dp2px(getContext(), 20), DensityUtil.dp2px(getContext(), 20));
        recyclerView.addItemDecoration(itemSpaceDecoration);

        adapter = new MultiTypeAdapter();
        adapter.setHasStableIds(true);
        adapter.register(HomeNaviInfo.class, new HomeSubTabAdapter(tabSelectedListener, this));
        adapter.register(NavItem.class, new HomeChannelAdapter(getContext(), naviInfo));
        adapter.register(TitleItem.class, new TitleAdapter());
        adapter.register(HomeSessionItem.class, new HomeHeaderAdapter(getContext(), naviInfo));
        //horizontallist
        adapter.register(ChannelListItem.class, new HomeHorizontalListAdapter(getContext(), naviInfo, 4f));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the whole list and redraws every item; it first hides a visible error view and the
     * progress view, so showError and showProgress call it before showing their own view.
     */
    public void showList(ArrayList items) {
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        hideProgress();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void setNaviInfo(HomeNaviInfo homeNaviInfo) {
        this.naviInfo = homeNaviInfo;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    protected HomeContentPresenter getPresenter() {
        return contentPresenter;
    }

    /**
     * May be called before onViewCreated, when recyclerView is still null; the stored listener is
     * then applied there.
     */
    public void setBorderListener(TvRecyclerView.OnInBorderEventListener borderListener) {
        if (recyclerView != null) {
            recyclerView.setOnInBorderEventListener(borderListener);
        }
        this.borderListener = borderListener;
    }

    public void reload(boolean autoRefresh) {
        contentPresenter.reload(autoRefresh);
    }

    /**
     * Keeps the base result unless the selected tab of the strip returned for FOCUS_UP lacks
     * focus, in which case it returns whether requestFocus on the strip succeeded; the cast needs
     * that strip to be a FocusTabLayout, as HomeTabFragment's is.
     */
    @Override
    public boolean handleBackPressed() {
        boolean handled = super.handleBackPressed();
        if (borderListener != null) {
            FocusTabLayout focusTabLayout = (FocusTabLayout) borderListener.onInBorderEvent(View.FOCUS_UP);
            if (!focusTabLayout.getSelectedTabView().hasFocus()) {
                handled = focusTabLayout.requestFocus();
            }
        }
        return handled;
    }

    public void showError() {
        hideProgress();
        // showList hides the error view, so it must run before the error view is made visible
        // below.
        showList(new ArrayList());
        if(errorView==null){
            // The error view is inflated and added to the root only on the first call and reused
            // after that.
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_error_text, (FrameLayout) rootView, false);
            ((FrameLayout) rootView).addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);

    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * showList hides the progress view, which is why the progress view is shown again last.
     */
    public void showProgress() {
        showList(new ArrayList());
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("homeNavInfo", naviInfo);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public HomeNaviInfo getNaviInfo() {
        return this.naviInfo;
    }
}
