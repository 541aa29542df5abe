/*
 * Fragment that lists the lives a viewer can switch to and moves to the one clicked. onCreateView
 * creates SwitchLivePresenter, inflates the base class's list view and places it inside this
 * fragment's own layout. onViewCreated then picks the data source from the activity-scoped
 * LivingModel: home lives when the entrance param has a biz, otherwise recommended lives for the
 * current UserInfo's id. The presenter fills its list and calls back showLiveList or showError.
 * Clicking an item joins that item's channel and opens the living screen for it.
 */
package com.duowan.yytvmain.ui.live.switchlive;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.yytvbase.tvrecyclerview.widget.V7LinearLayoutManager;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.di.component.AppComponent;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.live.LivingEntranceParam;
import com.duowan.yytvmain.ui.live.LivingModel;
import com.duowan.yytvmain.ui.personal.component.AbsSimpleLiveComponent;
import com.duowan.yytvmain.ui.personal.component.ComponentPresenter;
import com.duowan.yytvmain.ui.personal.component.ItemClickListener;
import com.duowan.yytvmain.ui.personal.component.LiveItem;

import java.util.List;

import tv.yy.com.ylog.YLog;

/**
 * description：切换直播间 component
 */
public class SwitchLiveComponent extends AbsSimpleLiveComponent implements SwitchLiveView, ItemClickListener {
    public static final String TAG = "SwitchLiveComponent";
    private View rootView;
    private View liveView;
    public LivingModel livingModel; // 登录等用户数据的viewModel
    public SwitchLivePresenter switchLivePresenter;

    /**
     * The arguments Bundle is attached but left empty; the data source comes from LivingModel
     * instead.
     */
    public static SwitchLiveComponent newInstance() {
        SwitchLiveComponent homeLinkFragment = new SwitchLiveComponent();
        Bundle bundle = new Bundle();
        homeLinkFragment.setArguments(bundle);
        return homeLinkFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created before super.onCreateView runs. If the base class asks
        // createPresenter or providePresenter for it during view creation, they already return a
        // non-null value.
        switchLivePresenter = new SwitchLivePresenter(this);
        liveView = super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_switch_live_component, container, false);
        // This must run after both rootView and liveView are inflated.
        addLiveViewToRoot();
        // ViewModelProviders.of(getActivity()) returns the instance scoped to the activity, so the
        // entrance param and user info are the ones other screens of that activity set.
        livingModel = ViewModelProviders.of(getActivity()).get(LivingModel.class);
        return rootView;
    }

    /**
     * Places the base list view inside the layout's RelativeLayout container so it fills it, with
     * MATCH_PARENT for both sizes.
     */
    private void addLiveViewToRoot() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout parent = rootView.findViewById(R.id.rl_switch_live_container);
        parent.addView(liveView, params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switchLivePresenter.initialize();
        // Runs after presenter.initialize. A non-empty biz selects the home-content path; an empty
        // or null biz falls back to the recommendation path.
        LivingEntranceParam param = livingModel.getEntranceParam().getValue();
        if(!TextUtils.isEmpty(param.biz)) {
            switchLivePresenter.loadHomeLives(param);
        } else {
            UserInfo userInfo = livingModel.getUserInfo().getValue();
            switchLivePresenter.loadRecommendLives(userInfo.userId);
        }
        // Hides the status view here; showError is what makes it visible again.
        setStatusVisibility(View.GONE);
    }

    @Override
    protected Presenter createPresenter() {
        return getSwitchLivePresenter();
    }

    /**
     * getDataPresenter, createPresenter and providePresenter all resolve to the same presenter
     * created in onCreateView.
     */
    protected ComponentPresenter getDataPresenter() {
        return getPresenterForRecommend();
    }

    @Override
    protected ComponentPresenter providePresenter() {
        return getSwitchLivePresenter();
    }

    protected SwitchLivePresenter getSwitchLivePresenter() {
        return switchLivePresenter;
    }

    protected SwitchLivePresenter getPresenterForRecommend() {
        return switchLivePresenter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Vertical V7LinearLayoutManager, so the switch list scrolls top to bottom.
        LinearLayoutManager linearLayoutManager = new V7LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public void showLiveList() {
        // Called by the presenter after it appends lives. refreshData reloads the list, and focus
        // then moves onto the list view.
        refreshData();
        liveView.requestFocus();
    }

    @Override
    public void showError() {
        setStatusVisibility(View.VISIBLE);
    }

    /**
     * The presenter delivers recommended lives through showLiveList rather than this method.
     */
    @Override
    public void showRecommendLives(List<BaseLiveInfo> recommendLiveInfos) {
    }

    @Override
    protected ItemClickListener createItemClickListener() {
        // Returning this routes list clicks to onItemClick below.
        return this;
    }

    @Override
    public void onItemClick(View itemView, int position, LiveItem liveItem) {
        // The cast holds because the presenter's getDataList builds every list item as a
        // SwitchLiveItem.
        onSwitchLiveClick(itemView, position, (SwitchLiveItem)liveItem);
    }


    public void onSwitchLiveClick(View itemView, int position, SwitchLiveItem switchLiveItem) {
        long start = switchLiveItem.getSid();
        long end = switchLiveItem.getSsid();
        // The channel is joined only when both getSid and getSsid are positive; any other item
        // ignores the click.
        if (start > 0 && end > 0) {
            ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(start, end));
            YLog.debug(TAG, "onClickSimpleLive: switchLive:%s", switchLiveItem);
            // Joining starts before navigation, and the living screen receives the item's
            // BaseLiveInfo.
            NavigationUtils.navToLiving(getActivity(), switchLiveItem.getLiveInfo());
        }
    }

    /**
     * These two overrides delegate to the base class so the fragment meets SwitchLiveView. The
     * presenter's constructor uses both to build its injection component.
     */
    @Override
    public AppComponent getAppComponent() {
        return super.getAppComponent();
    }

    @Override
    public ActivityModule getComponent() {
        return super.getComponent();
    }
}
