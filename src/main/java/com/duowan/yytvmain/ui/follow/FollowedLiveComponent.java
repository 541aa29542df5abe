/*
 * Shows the live streams the user follows in a grid built on AbsSimpleLiveComponent, which gets
 * its layout manager, click listener and presenter from the overridden factory methods. onCreate
 * injects the presenter; onViewCreated loads the list and subscribes to follow-state changes,
 * reloading on each one. Clicking an item with valid channel ids joins that channel and opens the
 * live screen. The clicked position is kept so onResume can restore focus to that item or the one
 * before it.
 */
package com.duowan.yytvmain.ui.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.bizapi.follow2.FollowStateChangeEvent;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvbase.tvrecyclerview.widget.V7GridLayoutManager;
import com.duowan.yytvmain.di.component.DaggerLiveSubComponent;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.personal.component.AbsSimpleLiveComponent;
import com.duowan.yytvmain.ui.personal.component.ComponentPresenter;
import com.duowan.yytvmain.ui.personal.component.ItemClickListener;
import com.duowan.yytvmain.ui.personal.component.LiveItem;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class FollowedLiveComponent extends AbsSimpleLiveComponent implements FollowedLiveView, ItemClickListener {
    public static final String TAG = "FollowedLiveComponent";

    @Inject
    public FollowedLivePresenter presenter;

    /**
     * Position of the last clicked item, 0 until the first click; read in onResume to restore
     * focus.
     */
    private int selectedPosition;

    public static FollowedLiveComponent newInstance() {
        FollowedLiveComponent myLiveMainFragment = new FollowedLiveComponent();
        Bundle args = new Bundle();
        myLiveMainFragment.setArguments(args);
        return myLiveMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter stays null until this runs, so it must happen before onViewCreated loads data
        // and before the base class asks providePresenter.
        DaggerLiveSubComponent.builder()
                .appComponent(getAppComponent())
                .component(getComponent()).build()
                .injectFollowedLive(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        YLog.info(TAG, "[onCreateView]");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadFollowedLives();
        registerFollowStateChangeEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the clicked item still has a view, its focus scale is reset to 1.0f.
        View focusView = getViewAtPosition(selectedPosition);
        if (focusView != null) {
            scaleFocus(focusView, 1.0f);
        } else if (selectedPosition > 0) {
            View newSelectView = getViewAtPosition(selectedPosition - 1);
            if (newSelectView != null) {
                newSelectView.requestFocus();
            }
        }
    }

    protected FollowedLivePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new V7GridLayoutManager(getContext(), 3, 1, false);
    }

    @Override
    public void refreshLives() {
        refreshData();
    }

    @Override
    protected ItemClickListener createItemClickListener() {
        return this;
    }

    @Override
    public void onItemClick(View view, int position, LiveItem item) {
        // Items in this grid must be FollowedLiveItem; the cast throws for any other LiveItem.
        onClickLiveItem(view, position, (FollowedLiveItem) item);
    }

    @Override
    protected ComponentPresenter providePresenter() {
        // Hands the base class the injected presenter, which is non-null only after onCreate.
        return getPresenter();
    }

    public void onClickLiveItem(View view, int position, FollowedLiveItem item) {
        // Only items whose sid and ssid are both positive join a channel and navigate; others just
        // record the position.
        if (item.getSid() > 0 && item.getSsid() > 0) {
            ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(item.getSid(), item.getSsid()));
            NavigationUtils.navToLiving(getActivity(), item.getLiveInfo());
        }
        selectedPosition = position;
    }

    private void registerFollowStateChangeEvent() {
        // Subscribed on every onViewCreated; each follow-state event reloads the whole followed
        // list, and stream errors are only logged.
        EventBus.getDefault().observe(FollowStateChangeEvent.class, this).subscribe(new Consumer<FollowStateChangeEvent>() {
            @Override
            public void accept(FollowStateChangeEvent eventArgs) {
                YLog.info(TAG, "FollowStateChangeEvent:" + eventArgs);
                presenter.loadFollowedLives();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                YLog.error(TAG, "registerFollowStatChangeEvent failed", throwable);
            }
        });
    }

}
