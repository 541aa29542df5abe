/*
 * Serves as the pager's first page and, only when naviInfo's biz is "tvIndex", toggles
 * LivingTabUtil's tvIndex state. It is enabled while the page is visible and resumed, and disabled
 * when the page is hidden, paused, or a channel is entered while it is hidden. BizRegistry enter
 * and exit calls bracket its view's lifetime, and a StateWrapper channel-state listener is
 * registered for the same span whatever the biz.
 */
package com.duowan.yytvmain.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.yytvmain.ui.helper.biz.BizRegistry;
import com.duowan.yytvmain.ui.live.LivingTabUtil;

import tv.yy.com.ylog.YLog;

public class MainPageContentFragment extends HomeContentFragment implements ChannelStateListener {

    private static final String TAG = "MainPageContentFragment";
    /**
     * Set in onPause and cleared in onResume, so onStateChanged can tell a hidden page from a
     * paused one.
     */
    private boolean isPaused;

    public static MainPageContentFragment newInstance(HomeNaviInfo homeNavInfo) {
        MainPageContentFragment fragment = new MainPageContentFragment();
        fragment.naviInfo = homeNavInfo;
        return fragment;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // With no naviInfo it returns before super, so the inherited visibility flag and the lazy
        // load are left untouched.
        if(naviInfo == null) return;
        // Only the "tvIndex" page reacts. Becoming visible calls enableTvIndex, and becoming
        // hidden calls disableTvIndex.
        if ("tvIndex".equals(naviInfo.getBiz())) {
            if(isVisibleToUser){
                YLog.debug(TAG, "setUserVisibleHint: visible");
                resumeLive();
            }else {
                YLog.debug(TAG, "setUserVisibleHint: invisible");
                pauseLive();
            }
        }
        // The live switch is toggled before super runs the lazy-load check.
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        YLog.debug(TAG, "onCreateView: ");
        trackPageEnter();
        // Registered each time a view is created and removed in onDestroyView, so a re-created
        // view registers once again.
        StateWrapper.getInstance().addListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // isVisibleToUser is the inherited flag; pausing a hidden page skips the call, since
        // hiding already called pauseLive.
        if (isVisibleToUser) {
            YLog.debug(TAG, "onPause: ");
            pauseLive();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (isVisibleToUser) {
            YLog.debug(TAG, "onResume: ");
            resumeLive();
        }
    }

    @Override
    public void onDestroyView() {
        YLog.debug(TAG, "onDestroyView: ");
        StateWrapper.getInstance().removeListener(this);
        trackPageExit();
        super.onDestroyView();
    }

    private void trackPageEnter() {
        if(naviInfo == null) return;
        if ("tvIndex".equals(naviInfo.getBiz())) {
            BizRegistry.getInstance().enterBiz("tvIndex");
        }
    }

    private void resumeLive() {
        if(naviInfo != null && "tvIndex".equals(naviInfo.getBiz())){
            LivingTabUtil.enableTvIndex();
        }
    }

    private void pauseLive() {
        if(naviInfo != null && "tvIndex".equals(naviInfo.getBiz())){
            LivingTabUtil.disableTvIndex();
        }
    }

    private void trackPageExit() {
        if(naviInfo == null) return;
        if ("tvIndex".equals(naviInfo.getBiz())) {
            BizRegistry.getInstance().exitBiz("tvIndex");
        }
    }

    @Override
    public void onStateChanged(ChannelState state) {
        if (ChannelState.IN_CHANNEL.equals(state)) {
            // For example, entering a channel while this page is in the pager but not on screen,
            // with the fragment resumed, disables tvIndex again; a paused page is skipped.
            if (!isVisibleToUser && !isPaused) {
                pauseLive();
            }
        }
    }
}
