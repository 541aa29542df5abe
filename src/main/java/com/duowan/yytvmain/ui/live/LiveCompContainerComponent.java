/*
 * Hosts the player screen's first-level child fragments and decides which optional panels are
 * open. On view creation it adds the loading and danmu layers, then possibly the watch guide and
 * always the live-info panel. Two string fields record what is open: leftComponentTag holds one of
 * switch-live, menu or live-info, and guideTag holds the guide. Back and remote keys that children
 * do not consume open or close these panels. Live-info and the guide also close on
 * LiveComponentHideHelper timers, which call onHide with LIVE_INFO_TAG or REMOTE_CONTROL_TAG.
 */
package com.duowan.yytvmain.ui.live;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.framework.utils.DateUtils;
import com.duowan.framework.utils.prefs.CommonPrefs;
import com.duowan.framework.utils.StringUtils;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.live.danmu.LiveDanMuComponent;
import com.duowan.yytvmain.ui.live.guides.WatchGuideFragment;
import com.duowan.yytvmain.ui.live.liveinfo.LiveInfoComponent;
import com.duowan.yytvmain.ui.live.loading.LiveComponentHideHelper;
import com.duowan.yytvmain.ui.live.loading.LiveLoadingComponent;
import com.duowan.yytvmain.ui.live.setting.LiveMenuComponent;
import com.duowan.yytvmain.ui.live.switchlive.SwitchLiveComponent;

import tv.yy.com.ylog.YLog;

//挂在播放主页面树上的第一层 Fragment，封装所有第一层的 Child Fragment 的管理逻辑
public class LiveCompContainerComponent extends BaseFragment implements LiveComponentHideHelper.HideCallback {

    public static final String TAG = "LiveCompContainerComponent";

    // Tags
    private static final String LIVE_INFO_TAG = "LiveInfo";
    /**
     * These tags are passed to scheduleHide and matched again in onHide to tell which helper
     * fired.
     */
    private static final String REMOTE_CONTROL_TAG = "RemoteControl";

    /**
     * Holds one of three fragment names or null. All three share this field, so only one is
     * tracked at a time, even though live-info sits in a different container from menu and
     * switch-live.
     */
    private String leftComponentTag;
    private String guideTag;
    private LiveComponentHideHelper liveInfoHider;
    private LiveComponentHideHelper guideHider;

    public static LiveCompContainerComponent newInstance() {
        LiveCompContainerComponent frag = new LiveCompContainerComponent();
        frag.setArguments(new Bundle());

        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_live_comp_container_component,
                container, false);

        initComponents();

        return contentView;
    }


    private void initComponents() {
        // 播放层（最底）
        replaceChildFragment(R.id.fl_loading_container, LiveLoadingComponent.newInstance(), "LiveLoadingComponent");

        // 弹幕层
        replaceChildFragment(R.id.rl_danmu_comp_container, LiveDanMuComponent.newInstance(), "LiveDanMuComponent");

        // 提示组件
        showWatchGuide();

        // 直播信息组件
        showLiveInfo();
    }

    @Override
    public void onDestroyView() {
        // liveInfoHider is never null here because initComponents always calls showLiveInfo, which
        // creates it. guideHider stays null when today's guide was skipped.
        liveInfoHider.release();

        if (guideHider != null) {
            guideHider.release();
        }

        super.onDestroyView();
    }

    private boolean hasActiveComponent() {
        return (leftComponentTag != null || guideTag != null);
    }

    @Override
    public boolean handleBackPressed() {
        boolean consumed = super.handleBackPressed();

        if (!consumed) {
            // The result is taken before closing anything. Back is therefore consumed only when
            // something was open, and a second back with nothing open passes upward.
            consumed = hasActiveComponent();

            closeOverlays();
            closeActiveComponent();
        }
        YLog.log(TAG, "onBackPressed():" + consumed);

        return consumed;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        YLog.logFormat(TAG, "process: keyCode:%d", new Object[]{event.getKeyCode()});
        boolean consumed = super.onKeyEvent(keyCode, event);

        // consume the key if it opens a component
        if (!consumed) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    // closeOverlays clears leftComponentTag only for live-info, so MENU replaces
                    // live-info with the menu. If switch-live or the menu is already open, the tag
                    // stays set, nothing opens and the key is not consumed.
                    closeOverlays();
                    if (leftComponentTag == null) {
                        showLiveMenu();
                        consumed = true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // No overlays are closed first. If live-info is already showing, the tag is
                    // set, so the key is not consumed and the hide timer is not rescheduled.
                    if (leftComponentTag == null) {
                        showLiveInfo();
                        consumed = true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    closeOverlays();
                    if (leftComponentTag == null) {
                        showSwitchLive();
                        consumed = true;
                    }
                    break;
            }
        }

        YLog.log(TAG, "onKeyDown():" + consumed);

        return consumed;
    }

    private void closeOverlays() {
        closeGuide();

        // Only live-info counts as an overlay. An open menu or switch-live stays until back closes
        // it.
        if ("LiveInfoComponent".equals(leftComponentTag)) {
            closeActiveComponent();
        }
    }

    private void closeGuide() {
        if ("WatchGuideFragment".equals(guideTag)) {
            guideHider.cancel();
            guideHider.release();
            removeChildFragment(R.id.fl_remote_control_container, "WatchGuideFragment");

            // Clearing guideTag makes later calls a no-op until the guide is shown again.
            guideTag = null;
        }
    }

    private void closeActiveComponent() {
        if ("SwitchLiveComponent".equals(leftComponentTag)) {
            removeChildFragment(R.id.rl_left_edge_component_container, "SwitchLiveComponent");
            focusManager.setVisible(false);
        } else if ("LiveMenuComponent".equals(leftComponentTag)) {
            removeChildFragment(R.id.rl_left_edge_component_container, "LiveMenuComponent");
            focusManager.setVisible(false);
        } else if ("LiveInfoComponent".equals(leftComponentTag)) {
            liveInfoHider.cancel();
            liveInfoHider.release();
            removeChildFragment(R.id.rl_live_info_container, "LiveInfoComponent");
            focusManager.setVisible(false);
        }

        // Cleared even when the tag was already null, so callers can rely on nothing being tracked
        // afterwards.
        leftComponentTag = null;
    }

    private void showSwitchLive() {
        // Menu and switch-live share rl_left_edge_component_container, so showing one replaces the
        // other in that container.
        replaceChildFragment(R.id.rl_left_edge_component_container, SwitchLiveComponent.newInstance(), "SwitchLiveComponent");

        leftComponentTag = "SwitchLiveComponent";
    }

    private void showLiveMenu() {
        replaceChildFragment(R.id.rl_left_edge_component_container, LiveMenuComponent.newInstance(), "LiveMenuComponent");
        leftComponentTag = "LiveMenuComponent";
    }

    private void showLiveInfo() {
        replaceChildFragment(R.id.rl_live_info_container, LiveInfoComponent.newInstance(), "LiveInfoComponent");
        leftComponentTag = "LiveInfoComponent";

        // The helper is created lazily and reused. Each call schedules a new hide under
        // LIVE_INFO_TAG.
        if (liveInfoHider == null) {
            liveInfoHider = new LiveComponentHideHelper(this);
        }
        liveInfoHider.scheduleHide(LIVE_INFO_TAG);
    }

    private void showWatchGuide() {
        String state = CommonPrefs.getInstance().getStringOrDefault("WITCH_GUIDE_DIALOG_SHOWN_STATE", "");
        // The preference holds the date string of the last showing. If it equals
        // DateUtils.getCurrentDate(), the guide is skipped, so it appears at most once per date
        // value.
        if (StringUtils.isEqual(state, DateUtils.getCurrentDate())) return;

        replaceChildFragment(R.id.fl_remote_control_container, WatchGuideFragment.newInstance(), "WatchGuideFragment");
        guideTag = "WatchGuideFragment";

        if (guideHider == null) {
            guideHider = new LiveComponentHideHelper(this);
            // The 3000 ms delay and forced showing are set only when the helper is first built.
            guideHider.setHideDelayMs(3000L);
            guideHider.setForceShow(true);
        }
        guideHider.scheduleHide(REMOTE_CONTROL_TAG);
        // Today's date is stored only after the guide is scheduled, so any later call on the same
        // date returns early.
        CommonPrefs.getInstance().putString("WITCH_GUIDE_DIALOG_SHOWN_STATE", DateUtils.getCurrentDate());
    }

    @Override
    public void onHide(String tag) {
        YLog.logFormat(TAG, "performHide: hide, tag:%s", new Object[]{tag});
        // The timer path removes the fragment and releases the helper without calling cancel(),
        // unlike closeActiveComponent. It then clears the matching tag, so the next key press can
        // open a component again.
        if (LIVE_INFO_TAG.equals(tag)) {
            removeChildFragment(R.id.rl_live_info_container, "LiveInfoComponent");
            liveInfoHider.release();

            leftComponentTag = null;
        } else if (REMOTE_CONTROL_TAG.equals(tag)) {
            removeChildFragment(R.id.fl_remote_control_container, "WatchGuideFragment");
            guideHider.release();

            guideTag = null;
        }
    }
}
