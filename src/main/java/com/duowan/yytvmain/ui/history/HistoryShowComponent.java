/*
 * Child fragment that shows watch history as a three-column grid and opens a live channel when an
 * item is clicked. One injected HistoryShowPresenter serves as the screen presenter, the item
 * presenter and the component presenter. initialize runs once the view exists, and the presenter's
 * onHistoryChanged callback refreshes the grid. Clicks come back through this fragment, are
 * narrowed to HistoryLiveItem and go on only for items with both channel ids set.
 */
package com.duowan.yytvmain.ui.history;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.yytvbase.tvrecyclerview.widget.V7GridLayoutManager;
import com.duowan.yytvmain.di.component.MainComponent;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.personal.component.AbsSimpleLiveComponent;
import com.duowan.yytvmain.ui.personal.component.ComponentPresenter;
import com.duowan.yytvmain.ui.personal.component.ItemClickListener;
import com.duowan.yytvmain.ui.personal.component.LiveItem;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class HistoryShowComponent extends AbsSimpleLiveComponent implements HistoryShowView, ItemClickListener{

    public static final String TAG = "HistoryShowComponent";

    @Inject
    public HistoryShowPresenter mHistoryShowPresenter;

    public static HistoryShowComponent newInstance() {
        HistoryShowComponent fragment = new HistoryShowComponent();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HistoryShowComponent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen here, before onViewCreated calls initialize on the presenter.
        getHostComponent(MainComponent.class).injectHistoryShow(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts loading after the base view setup, so any onHistoryChanged callback comes after
        // super.onViewCreated has run.
        mHistoryShowPresenter.initialize();
    }

    @Override
    protected Presenter createPresenter() {
        return getShowPresenter();
    }

    protected ComponentPresenter getItemPresenter() {
        return getHistoryItemPresenter();
    }

    @Override
    protected ComponentPresenter providePresenter() {
        // The three presenter hooks return the same injected instance, so the base component and
        // the history loading share one presenter.
        return getShowPresenter();
    }

    protected HistoryShowPresenter getShowPresenter() {
        return mHistoryShowPresenter;
    }

    protected HistoryShowPresenter getHistoryItemPresenter() {
        return mHistoryShowPresenter;
    }

    @Override
    public void onHistoryChanged() {
        refreshData();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // 3 is the column count; e.g. seven items fill two full rows and one item on a third row.
        return new V7GridLayoutManager(getContext(), 3 , GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected ItemClickListener createItemClickListener() {
        return this;
    }

    @Override
    public void onItemClick(View itemView, int position, LiveItem liveItem){
        // The cast holds while items come from HistoryShowPresenter, whose data list holds only
        // HistoryLiveItem.
        onHistoryItemClick(itemView, position, (HistoryLiveItem) liveItem);
    }

    public void onHistoryItemClick(View itemView, int position, HistoryLiveItem liveItem){
        // Both ids must be positive; e.g. sid 12 with ssid 0 ignores the click, so it neither
        // joins nor navigates.
        if(liveItem.getSid()>0 && liveItem.getSsid()>0) {
            // Joins the channel first, then navigates using the item's own live info.
            ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(liveItem.getSid(), liveItem.getSsid()));
            NavigationUtils.navToLiving(getActivity(), liveItem.getLiveInfo());
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        YLog.debug(TAG, "[onDetach]");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts focus back on the grid each time the fragment resumes.
        requestListFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the inherited presenter reference only after the base teardown has run.
        presenter = null;
    }
}
