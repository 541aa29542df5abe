/*
 * Runs the home screen's tab strip and the ViewPager of content pages beneath it. onViewCreated
 * shows the progress view and initializes the injected HomeTabPresenter; showTabs fills the tab
 * titles and rebuilds the pages, while showError swaps in an error view. Page fragments come from
 * the presenter's getNaviInfoList by position: a MainPageContentFragment at position 0 and a
 * HomeContentFragment elsewhere, so titles and that list must line up. The pager adapter also
 * tracks the page on screen so refreshCurrentContent can reload it, and tab focus and pager scroll
 * state drive the focus scaling of the selected tab.
 */
package com.duowan.yytvmain.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.framework.widget.tablayout.FocusTabLayout;
import android.support.design.widget.TabLayout;
import com.duowan.yytvbase.tvrecyclerview.widget.TvRecyclerView;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.di.component.HomeComponent;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpFragment;
import com.duowan.yytvmain.mvp.view.MvpView;
import com.duowan.yytvmain.ui.home.presenter.HomeTabPresenter;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

/**
 * Hosts the pager of content pages and serves as their border listener, so onInBorderEvent(FOCUS_UP)
 * hands them the tab strip.
 */
public class HomeTabFragment extends MvpFragment
        implements TvRecyclerView.OnInBorderEventListener, MvpView {

    private TabPagerAdapter pagerAdapter;
    /**
     * The only source of the page count; getItem indexes the presenter's navigation list with the
     * same position, so both must have equal length and order.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    @Inject
    HomeTabPresenter tabPresenter;
    private View errorView;
    private View progressView;

    public static final String TAG = "HomeTabFragment";

    @Override
    protected Presenter createPresenter() {
        return getPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getHostComponent(HomeComponent.class).injectHomeTabFragment(this);
        YLog.info(TAG, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 焦点放大
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Scales only on gaining focus, using half the view's height as the vertical offset: a
            // 60px-high tab gives 30.
            if (hasFocus) {
                int focusScaleDy = v.getHeight() / 2;
                scaleFocusXY(v, 1.0f, focusScaleDy);
            }
        }
    };

    /**
     * Must be a RelativeLayout, since the progress and error views are added to it by casting.
     */
    View rootView;
    FocusTabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        YLog.info(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_home_layout, null);
        tabLayout = rootView.findViewById(R.id.home_tab_layout);
        progressView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_progress_bar, (RelativeLayout) rootView, false);
        ((RelativeLayout) rootView).addView(progressView);
        ViewPager viewPager = rootView.findViewById(R.id.vp);

        // Uses the child fragment manager, so page fragments are owned by this fragment rather
        // than by its activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs are created from the adapter's page titles, which are the entries of tabTitles.
        tabLayout.setupWithViewPager(viewPager);

        // The strip itself gets the focus listener here; showTabs later also hands it to the
        // individual tab views.
        tabLayout.setOnFocusChangeListener(focusListener);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While the pager settles, the focus indicator is hidden; once idle it is shown
                // again and the selected tab is rescaled. Dragging changes nothing.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        focusManager.setVisible(true);
                        View tabView = tabLayout.getSelectedTabView();
                        int focusScaleDy = tabView.getHeight() / 2;
                        scaleFocusXY(tabView, 1.0f, focusScaleDy);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        focusManager.setVisible(false);
                        break;

                }
            }
        });
        return rootView;
    }

    /**
     * Must run after onCreateView, since it uses the progress view, the pager adapter and the tab
     * strip.
     */
    public void showTabs(List<HomeNaviInfo> navInfoList) {
        hideProgress();
        tabTitles.clear();
        for (HomeNaviInfo navInfo : navInfoList) {
            new StringBuilder("NaviTab:").append(navInfo);
            tabTitles.add(navInfo.getName());
        }
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setTabViewFoucusListener(focusListener);
        // 延迟请求焦点
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.requestFocusFromTouch();
            }
        }, 200);
        tabLayout.setTabSpacing(getContext(), 10);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新当前tab
     */
    public void refreshCurrentContent(boolean autoRefresh) {
        // With no tabs there is no page to reload, so the tab list itself is fetched again.
        if (pagerAdapter.getCount() <= 0) {
            loadTabs();
            return;
        }
        // Reloads only when a current page has been recorded by setPrimaryItem.
        if (pagerAdapter.getCount() > tabLayout.getSelectedTabPosition() && pagerAdapter.primaryFragment != null) {
            HomeContentFragment homeContentFragment = pagerAdapter.primaryFragment;
            homeContentFragment.reload(autoRefresh);
        }
    }


    public void showError() {
        hideProgress();
        if (errorView == null) {
            // With attach true, inflate returns the root rather than the new view, so the error
            // view is looked up by its id; later calls reuse it.
            LayoutInflater.from(getContext()).inflate(R.layout.layout_home_error_text, (RelativeLayout) rootView, true);
            errorView = rootView.findViewById(R.id.home_error_text);
        }

        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTabs();
    }

    /**
     * Shows progress before initializing the presenter; progressView already exists from
     * onCreateView, which runs before onViewCreated.
     */
    private void loadTabs() {
        // load tab
        showProgress();
        tabPresenter.initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tabPresenter.onDestroy();
    }


    @Override
    public Context getViewContext() {
        return getContext();
    }

    protected HomeTabPresenter getPresenter() {
        return tabPresenter;
    }

    @Override
    public View onInBorderEvent(int direction) {
        View view = null;
        switch (direction) {
            case View.FOCUS_UP:
                view = tabLayout;
                break;
            default:
                break;
        }
        return view;
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The page last passed to setPrimaryItem, which is the one on screen; null until the pager
         * sets one.
         */
        private HomeContentFragment primaryFragment;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Assumes the presenter's list holds HomeNaviInfo objects and has at least position +
            // 1 entries.
            HomeNaviInfo homeNavInfo = (HomeNaviInfo) tabPresenter.getNaviInfoList().get(position);
            HomeContentFragment fragment = null;
            if (position == 0) {
                fragment = MainPageContentFragment.newInstance(homeNavInfo);
            } else {
                fragment = HomeContentFragment.newInstance(homeNavInfo);
            }
            // The page has no view yet; setBorderListener stores the listener until the page's
            // onViewCreated runs.
            fragment.setBorderListener(HomeTabFragment.this);
            return fragment;
        }

        @Override
        public int getItemPosition(@android.support.annotation.NonNull Object object) {
            // Makes notifyDataSetChanged in showTabs discard every existing page and rebuild each
            // one from getItem.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The cast holds because getItem only ever returns a HomeContentFragment or its
            // subclass.
            this.primaryFragment = (HomeContentFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    public void showProgress() {
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        progressView.setVisibility(View.VISIBLE);
    }
}
