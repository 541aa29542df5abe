/*
 * Shows recommended live channels in a three-column vertical grid and opens a channel when a tile
 * is clicked. The RecommendLivePresenter is injected in onCreate and handed to the base class as
 * the data source, and the component registers itself as the click listener. When the presenter's
 * load finishes it calls refreshRecommendLiveData, which reloads the grid through the base
 * refreshData. A click joins the tile's channel through ChannelWrapper and then navigates to the
 * living screen.
 */
package com.duowan.yytvmain.ui.personal.recommend;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.yytvbase.tvrecyclerview.TwoWayLayoutManager;
import com.duowan.yytvbase.tvrecyclerview.widget.GridLayoutManager;
import com.duowan.yytvmain.di.component.DaggerLiveSubComponent;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.personal.component.AbsSimpleLiveComponent;
import com.duowan.yytvmain.ui.personal.component.ComponentPresenter;
import com.duowan.yytvmain.ui.personal.component.ItemClickListener;
import com.duowan.yytvmain.ui.personal.component.LiveItem;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class RecommendLiveComponent extends AbsSimpleLiveComponent implements ItemClickListener, RecommendLiveView {

    public static final String TAG = "RecommendLiveComponent";

    @Inject
    public RecommendLivePresenter presenter;

    /**
     * Arguments start as an empty Bundle, so the component needs no parameters to be created.
     */
    public static RecommendLiveComponent newInstance() {
        RecommendLiveComponent component = new RecommendLiveComponent();
        Bundle args = new Bundle();
        component.setArguments(args);
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the presenter field through a sub-component built from the app and component
        // graphs; until this runs, getPresenter returns null.
        DaggerLiveSubComponent.builder().appComponent(getAppComponent()).component(getComponent()).build().injectRecommendLive(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YLog.info(TAG, "[onCreateView]");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ComponentPresenter providePresenter() {
        return getPresenter();
    }

    protected RecommendLivePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL);
        // Three tiles per row in the vertical grid.
        layoutManager.setNumColumns(3);
        return layoutManager;
    }

    @Override
    public void refreshRecommendLiveData() {
        YLog.info(TAG, "[refreshRecommendLiveData]");
        refreshData();
    }

    @Override
    protected ItemClickListener createItemClickListener() {
        return this;
    }

    @Override
    public void onItemClick(View itemView, int position, LiveItem liveItem) {
        // The cast holds only because the presenter's data list contains RecommendLiveItem
        // objects.
        openLiveRoom(itemView, position, (RecommendLiveItem) liveItem);
    }

    public void openLiveRoom(View itemView, int position, RecommendLiveItem recommendLiveItem) {
        // Both sid and ssid must be positive; for example, sid 10 with ssid 0 is ignored, so
        // nothing is joined and no navigation happens.
        if (!(recommendLiveItem.getSid() <= 0 || recommendLiveItem.getSsid() <= 0)) {
            // The channel join is requested before navigating, so the living screen opens with the
            // join already under way.
            ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(recommendLiveItem.getSid(), recommendLiveItem.getSsid()));
            NavigationUtils.navToLiving(getActivity(), recommendLiveItem.getLiveInfo());
        }
    }
}
