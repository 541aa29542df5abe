/*
 * Fragment that shows an animated loading view while a live video opens or a channel is being
 * entered, and stops it when the video finishes loading. onCreateView inflates the view and
 * registers with the video event dispatcher and the channel state wrapper. onDestroyView
 * unregisters both and then stops the animation. Every callback touches loadingView, so listeners
 * are registered only while that view exists.
 */
package com.duowan.yytvmain.ui.live.loading;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventObserver;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoPlayInfo;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseFragment;

import tv.yy.com.ylog.YLog;

/**
 * 直播视频loading
 *
 */
public class LiveLoadingComponent extends BaseFragment implements ChannelStateListener, VideoEventObserver {
    public static final String LOG_TAG = "LiveLoadingComponent";
    private LiveLoadingView loadingView;

    public static LiveLoadingComponent newInstance() {
        return new LiveLoadingComponent();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The layout root must be a LiveLoadingView, or this cast throws.
        loadingView = (LiveLoadingView) inflater.inflate(R.layout.fragment_live_loading, container, false);
        // Registered after loadingView is assigned, so an event arriving right away has a view to
        // act on.
        registerListeners();
        return loadingView;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before stopping the view so that later events no longer reach a view being
        // torn down.
        unregisterListeners();
        loadingView.stopLoading();
        super.onDestroyView();
    }

    private void registerListeners() {
        VideoEventDispatcher.getInstance().addListener(this);
        StateWrapper.getInstance().addListener(this);
    }

    private void unregisterListeners() {
        VideoEventDispatcher.getInstance().removeListener(this);
        StateWrapper.getInstance().removeListener(this);
    }

    @Override
    public void onVideoPlayStopped(final VideoPlayInfo playInfo) {
    }

    /**
     * Opening a video shows the loading view; it stays up until the matching load-finished event stops it.
     */
    @Override
    public void onVideoOpened(final VideoPlayInfo playInfo) {
        YLog.info(LOG_TAG, "onVideoStartLoading() called with: " + "playInfo = [" + playInfo + "]");
        loadingView.startLoading();
    }

    @Override
    public void onVideoLoadFinished(final VideoPlayInfo playInfo) {
        YLog.info(LOG_TAG, "onVideoLoadFinished() called with: " + "playInfo = [" + playInfo + "]");
        loadingView.stopLoading();
    }

    @Override
    public void onStateChanged(ChannelState state) {
        // Only the entering state starts loading; other states change nothing, and hiding comes
        // only from load-finished.
        if (ChannelState.ENTERING_CHANNEL.equals(state)) {
            YLog.info(LOG_TAG, "onChannelStateChange: entering channel");
            loadingView.startLoading();
        }
    }
}
