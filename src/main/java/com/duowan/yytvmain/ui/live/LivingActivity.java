/*
 * Hosts a live room on screen. onCreate reads the BaseLiveInfo extra into the shared LivingModel,
 * then mounts the media and component fragments, focus styling, dialog managers and a double-press
 * back handler, and opens audio if it is closed. It listens to channel state and anchor mic info:
 * entering IN_CHANNEL records watch history and reopens audio, and an anchor uid change is written
 * into the model's user info. onNewIntent reruns initData so a new room's extras replace the old
 * ones, and onDestroy unregisters both listeners.
 */
package com.duowan.yytvmain.ui.live;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duowan.datacore.bizapi.c.ChannelLiveItem;
import com.duowan.datacore.bizapi.settings.SettingCache;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.mic.MicUserInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.mic.MicUserListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.mic.MicUserInfoManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.audio.AudioControlWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util.ActivityValidator;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.repository.history.HistoryRepository;
import com.duowan.yytvmain.di.Provider;
import com.duowan.yytvmain.di.component.FollowHistoryComponentImpl;
import com.duowan.yytvmain.di.component.MainComponent;
import com.duowan.yytvmain.ui.BaseActivity;
import com.duowan.yytvmain.ui.helper.ClickThrottle;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.duowan.yytvmain.ui.live.channel.ChannelEventCommonDialogManager;
import com.duowan.yytvmain.ui.live.channel.LoginStateChangeHandler;
import com.duowan.yytvmain.ui.live.media.LiveMediaComponent;
import com.duowan.yytvmain.ui.live.media.LiveMediaExtra;
import com.duowan.yytvmain.ui.live.media.MediaEventCommonDialogManager;

import tv.yy.com.ylog.YLog;

/**
 * 播放页Activity
 */
public class LivingActivity extends BaseActivity
        implements MicUserListener, ChannelStateListener, Provider {

    public static final String LIVING_ACTIVITY_EXTRA_KEY = "LIVING_ACTIVITY_EXTRA_KEY";
    public static final String HOME_TAB_LIVING_EXTRA_KEY = "HOME_TAB_LIVING_EXTRA_KEY";

    private static final String TAG = "LivingActivity";
    private MicUserInfoManager anchorSubscriber;
    private HistoryRepository historyRecorder;
    private LivingModel livingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living);

        // The DI component is built before any fragment is added, so getComponent already has a
        // value when the later steps run.
        initComponent();
        initData();
        // initData finishes the activity when the extra holds no live info; returning here keeps
        // the later steps, which read the model's live info, from running for a room that is
        // closing.
        if (isFinishing()) {
            return;
        }
        initRoomPresenter();
        // Runs after initData because it copies uid, sid and subSid from the model's live info
        // into the media fragment's extra.
        initMediaComponents();
        initFocus();
        initLiveBizPresenter();
        initMediaPresenter();
        initBackPressHandler();
        resumePlaybackIfNeeded();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so initData reads this room's extras
        // and not those of the first launch.
        setIntent(intent);
        initData();
    }

    private void resumePlaybackIfNeeded() {
        // Audio is opened only when it is closed, so an open stream is left as it is.
        if (!AudioControlWrapper.getInstance().isAudioOpen()) {
            AudioControlWrapper.getInstance().openAudio();
        }
    }

    private ClickThrottle backPressHandler;

    // A second back press within the interval leaves the room.
    private void initBackPressHandler() {
        // The throttle calls onSingleClick on the first press and onDoubleClick when a second
        // press comes within the 2000 interval; the second press leaves the channel and clears the
        // prompt toast.
        backPressHandler = new ClickThrottle();
        backPressHandler.setInterval(2000L)
                .setListener(new ClickThrottle.ClickListener() {
                    @Override
                    public void onSingleClick() {
                        YLog.debug(TAG, "onFirstBackPress: ");
                        ToastUtil.showToast(getString(R.string.tv_press_again_to_exit_live_room));
                    }

                    @Override
                    public void onDoubleClick() {
                        YLog.debug(TAG, "onSecondBackPress: ");
                        ChannelWrapper.getInstance().leaveChannel();
                        ToastUtil.cancelToast();
                    }
                });
    }

    // 1.组件
    private MainComponent activityComponent;

    @Override
    public Object getComponent() {
        // Returns the component built in initComponent, which is null until onCreate has run that
        // step.
        return getLivingComponent();
    }
    private void initComponent() {
        // Built from the app-level component plus this activity's dialog delegate.
        activityComponent = FollowHistoryComponentImpl.builder()
                .appComponent(getAppComponent())
                .dialogDelegate(getDialogDelegate())
                .build();
    }

    private void initLiveBizPresenter(){
        // The manager is created with this activity, and no reference to it is kept here.
        new ChannelEventCommonDialogManager(this);
    }

    private void initMediaPresenter() {
        new MediaEventCommonDialogManager(this);
    }

    // 2.数据
    private void initData() {
        YLog.info(TAG, "[initData]");
        if (getIntent() != null) {
            // A missing extra means there is no room to show, so the channel is left and the
            // activity finishes.
            BaseLiveInfo liveInfo = (BaseLiveInfo)getIntent().getSerializableExtra(LIVING_ACTIVITY_EXTRA_KEY);
            YLog.infoFormat(TAG, "initData extra:%s", liveInfo);
            if (liveInfo == null) {
                ChannelWrapper.getInstance().leaveChannel();
                finish();
                return;
            } else {
                // ViewModelProviders returns the same LivingModel for this activity on every call,
                // so fragments that read it see the live info and user info set here.
                livingModel = ViewModelProviders.of(this).get(LivingModel.class);
                livingModel.setLiveInfo(liveInfo);

                // The anchor's uid, name and avatar become the model's first user info;
                // onAnchorInfoChanged later updates its userId.
                UserInfo userInfo = new UserInfo();
                userInfo.userId = liveInfo.getUid();
                userInfo.nickName = liveInfo.getName();
                userInfo.iconUrl = liveInfo.getAvatar();
                livingModel.setUserInfo(userInfo);

                SettingCache.resetDefaults();
                // loadChannelTabs builds the setting modules only while none are held, so a later
                // initData from onNewIntent keeps the tabs loaded first.
                livingModel.loadChannelTabs();
            }

            // The entrance param is optional; when it is absent, the model's getter falls back to
            // an empty LivingEntranceParam.
            LivingEntranceParam param = (LivingEntranceParam)getIntent().getSerializableExtra(HOME_TAB_LIVING_EXTRA_KEY);
            if (param != null){
                livingModel.setEntranceParam(param);
            }

            historyRecorder = new HistoryRepository();
            // Removing before adding keeps a single registration when initData runs again from
            // onNewIntent.
            StateWrapper.getInstance().removeListener(this);
            StateWrapper.getInstance().addListener(this);
            // History is saved at once when the channel is already joined, instead of waiting for
            // onStateChanged to report IN_CHANNEL.
            if (ChannelWrapper.getInstance().getChannelState() == ChannelState.IN_CHANNEL) {
                this.saveHistoryLiveInfo();
            }

            // The old subscriber stops calling back into this activity before a fresh one replaces
            // it.
            if (anchorSubscriber != null) {
                anchorSubscriber.removeListener(this);
            }
            anchorSubscriber = new MicUserInfoManager();
            anchorSubscriber.addListener(this);
        }
    }

    private void initMediaComponents() {
        LiveMediaExtra liveMediaExtra = new LiveMediaExtra();
        BaseLiveInfo liveInfo = livingModel.getLiveInfo().getValue();
        if (liveInfo != null) {
            liveMediaExtra.uid = liveInfo.getUid();
            liveMediaExtra.sid = liveInfo.getSid();
            liveMediaExtra.subSid = liveInfo.getSsid();
        }
        // Both containers are filled by replaceFragment under fixed tags, the media fragment in
        // one and the component container fragment in the other.
        replaceFragment(R.id.rl_live_media_container, LiveMediaComponent.newInstance(liveMediaExtra), "LiveMediaComponent");
        replaceFragment(R.id.rl_live_component_container, LiveCompContainerComponent.newInstance(), "LiveCompContainerComponent");
    }

    private void initFocus(){
        // focusManager is built only once, with a colour border and shadow, while the listener
        // below is set on every call.
        if (focusManager == null){
            focusManager = new FocusHelper.FocusBuilder()
                    .asColorBorder()
                    .borderColor(getResources().getColor(R.color.tv_color_1))
                    .borderWidth(1, 1.5f)
                    .shadowColor(getResources().getColor(R.color.tv_color_1))
                    .shadowWidth(1, 4.5f)
                    .build(this);
        }
        focusManager.setListener(new FocusHelper.FocusListener() {
            @Override
            public FocusHelper.FocusResult onFocusChanged(View oldFocus, View newFocus) {
                // -999 and -9999 are logged in place of an id when the old or new view is null.
                YLog.debugFormat(TAG, "onFocus: oldFocus:%s, id:%d, newFocus:%s, id:%d",
                        oldFocus, oldFocus != null ? oldFocus.getId() : -999,
                        newFocus, newFocus != null ? newFocus.getId() : -9999);
                // A scale of 1.0 on both axes leaves focused views at their normal size.
                return FocusHelper.FocusEffects.scale(1.0f, 1.0f);
            }
        });
    }

    private void saveHistoryLiveInfo() {
        BaseLiveInfo liveInfo = livingModel.getLiveInfo().getValue();
        // Only rooms with a positive sid and ssid are recorded, so live info whose sid is 0, for
        // example, is skipped.
        if (liveInfo != null && liveInfo.getSid() > 0 && liveInfo.getSsid() > 0) {
            ChannelLiveItem channelLiveItem = new ChannelLiveItem(liveInfo);
            this.historyRecorder.saveHistoryLiveInfo(channelLiveItem);
        }
    }

    // 3.presenter
    private void initRoomPresenter() {
        // Created with this activity; the activity keeps no reference to it.
        new LoginStateChangeHandler(this);
    }

    @Override
    public boolean interceptBack() {
        // Returns the negation of handleClick, so the throttle's answer decides whether the base
        // activity's back handling goes ahead.
        return !backPressHandler.handleClick();
    }

    //<editor-fold des="生命周期">

    @Override
    protected void onPause() {
        super.onPause();
        YLog.debug(TAG, "onPause: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are unregistered so that no callback reaches a destroyed activity.
        if (anchorSubscriber != null) {
            anchorSubscriber.removeListener(this);
            anchorSubscriber = null;
        }
        StateWrapper.getInstance().removeListener(this);
    }
    //</editor-fold>

    public MainComponent getLivingComponent() {
        return activityComponent;
    }
    @Override
    public void onStateChanged(ChannelState cur) {
        YLog.info(TAG, "[onChannelStateChange] channelState = " + cur);

        // Joining the channel records history and opens audio if it is closed, but only while
        // ActivityValidator still reports this activity as valid.
        if (ChannelState.IN_CHANNEL.equals(cur)) {
            YLog.info(TAG, "onChannelStateChange: saveHistoryLiveInfo");
            this.saveHistoryLiveInfo();
            if (!AudioControlWrapper.getInstance().isAudioOpen() && ActivityValidator.isActivityValid(this)) {
                AudioControlWrapper.getInstance().openAudio();
            }
        }
    }


    @Override
    public void onMicPosChanged(MicUserInfo curAnchorInfo) {
    }

    @Override
    public void onAnchorInfoChanged(MicUserInfo anchorInfo) {
        YLog.info(TAG, "[initListenerLiveAnchorInfo] :onAnchorInfoChanged " + anchorInfo);
        long cUid = anchorInfo.getUserUid();
        // A uid of 0, or one equal to the stored userId, changes nothing; for example, a stored
        // 100 and a reported 200 set userId to 200.
        if (cUid != 0 && cUid != livingModel.getUserInfo().getValue().userId) {
            UserInfo info = livingModel.getUserInfo().getValue();
            // The same UserInfo object is changed and then set again, so observers of the LiveData
            // are notified.
            info.userId = cUid;
            livingModel.getUserInfo().setValue(info);
        }
    }
}
