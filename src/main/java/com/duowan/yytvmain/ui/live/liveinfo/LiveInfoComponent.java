/*
 * Shows the live room's anchor avatar, nickname and fan count, the room description, room number,
 * online count and resolution, plus a follow toggle. onCreate gets the activity-scoped
 * LivingModel, observes its LiveData fields and starts the presenter. onCreateView then fills the
 * views from current values and subscribes to SignalManager for online counts. Those counts are
 * written back into the live-info LiveData, and the live-info observer repaints the room details.
 * Follow clicks either open a login popup or go to the presenter, and the presenter's results come
 * back through onMessage as toasts.
 */
package com.duowan.yytvmain.ui.live.liveinfo;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.settings.mapping.ResolutionMapper;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.online.SignalListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.online.SignalManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolution;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolutionManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.OnlineCountInfo;
import com.duowan.framework.utils.NumberUtils;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.duowan.yytvmain.ui.live.LivingModel;
import com.duowan.yytvmain.ui.login.PopupLoginFragment;

import java.util.concurrent.TimeUnit;

import tv.yy.com.ylog.YLog;

public class LiveInfoComponent extends BaseFragment implements View.OnClickListener, SignalListener, LiveInfoCallback {
    public static final String TAG = "LiveInfoComponent";
    private View rootView;
    private LiveInfoViewHolder liveInfoViews;
    private LivingModel livingModel;
    private LiveInfoPresenter presenter;
    private View followInfoView;

    public static LiveInfoComponent newInstance() {
        LiveInfoComponent fragment = new LiveInfoComponent();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model must exist before the presenter, which receives it; if the activity is null,
        // livingModel stays null.
        initLivingModel();
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_info_component, container, false);
        initViews();
        return rootView;
    }

    private void initPresenter() {
        presenter = new LiveInfoPresenter(this, livingModel);
        presenter.start();
    }

    /**
     * 获取统一的LivingModel
     */
    private void initLivingModel() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            YLog.error(TAG, "initLivingModel: null activity");
            return;
        }
        livingModel = ViewModelProviders.of(activity).get(LivingModel.class);

        // Observers use this fragment as lifecycle owner, so LiveData delivers only once the
        // fragment is started, after onCreateView has built the views they write to.
        livingModel.getLiveInfo().observe(this, new Observer<BaseLiveInfo>() {
            @Override
            public void onChanged(@Nullable BaseLiveInfo liveInfo) {
                YLog.info(TAG, "[getLiveInfoData] :observe :onChanged");
                refreshLiveInfo();
            }
        });

        // Changes to getUserInfo drive the avatar, nickname and fan count; the getAnchorInfo
        // observer below only logs.
        livingModel.getUserInfo().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(@Nullable UserInfo userInfo) {
                YLog.debug(TAG, "[getAnchorInfoData] :observe :onChanged , userInfo=" + userInfo);
                refreshAnchorInfo();
            }
        });
        livingModel.getAnchorInfo().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(@Nullable UserInfo userInfo) {
                YLog.info(TAG, "[getLoginUserInfoData] :observe :onChanged");

            }
        });
        // followState must be non-null here, because updateFollowState unboxes it.
        livingModel.getFollowState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean followState) {
                YLog.info(TAG, "[getFollowStateData] :observe :onChanged");
                updateFollowState(followState);
            }
        });
    }

    private void initViews() {
        YLog.debug(TAG, "initViews: ");
        liveInfoViews = new LiveInfoViewHolder(rootView).findViews();
        liveInfoViews.anchorHeadIcon.setImageResource(R.mipmap.default_head_icon_dark);

        refreshAnchorInfo();
        refreshLiveInfo();
        // initViews fills the views from the current values. This call also assigns
        // followInfoView, which focusFollowInfo needs right after.
        updateFollowState(livingModel.getFollowState().getValue());

        // The observer is removed in onDestroyView. Its online counts arrive through
        // onOnlineCount.
        SignalManager.getInstance().addObserverWithDuration(2, TimeUnit.SECONDS, this);
        // 默认自动获取焦点状态
        focusFollowInfo();
    }

    /**
     * 关注信息区域获取焦点
     */
    private void focusFollowInfo() {
        // Posting defers the work until after layout, so getHeight returns the measured height
        // instead of 0.
        followInfoView.post(new Runnable() {
            @Override
            public void run() {
                scaleFocusXY(followInfoView, 1, followInfoView.getHeight() / 2);
                followInfoView.requestFocus();
            }
        });
    }

    private void refreshAnchorInfo() {
        // Every value read here requires getUserInfo to hold a non-null UserInfo. Glide shows the
        // default head icon while loading and also when the load fails.
        Glide.with(getActivity()).load(livingModel.getUserInfo().getValue().getLargestIconUrl())
                .dontAnimate().
                placeholder(R.mipmap.default_head_icon_dark)
                .error(R.mipmap.default_head_icon_dark).into(liveInfoViews.anchorHeadIcon);
        liveInfoViews.anchorNickname.setText(livingModel.getUserInfo().getValue().nickName);
        liveInfoViews.fans.setText(NumberUtils.formatCount(livingModel.getUserInfo().getValue().fans));
    }

    private void updateFollowState(Boolean followState) {
        // Runs on every follow-state change, looking the view up again and re-setting the click
        // listener each time.
        followInfoView = rootView.findViewById(R.id.ll_follow_info);
        followInfoView.setOnClickListener(this);
        if (followState) {
            liveInfoViews.followState.setText("已关注");
        } else {
            liveInfoViews.followState.setText("+关注");
        }
    }

    private void refreshLiveInfo() {
        liveInfoViews.liveDesc.setText(livingModel.getLiveInfo().getValue().getDesc());
        // A positive top asid from the channel is shown as the room number; otherwise, for example
        // when it is 0, the sid from the live info is used.
        long channelId = ChannelWrapper.getInstance().getChannelInfo().getTopAsid();
        long sid = channelId <= 0 ? livingModel.getLiveInfo().getValue().getSid() : channelId;
        liveInfoViews.liveId.setText("直播间号:" + sid);
        // The users count shown here is the one onOnlineCount keeps writing into the live info.
        liveInfoViews.liveUsers.setText("在线人数:" + NumberUtils.formatCount(livingModel.getLiveInfo().getValue().getUsers()) + "人");

        VideoResolution videoResolution = VideoResolutionManager.getInstance().getDefaultResolution();
        String resolutionText = ResolutionMapper.getResolutionName(videoResolution);
        liveInfoViews.liveCoderate.setText(resolutionText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_follow_info:
                onClickFollow();
                break;

            default:
                break;
        }
    }

    private void onClickFollow() {
        // A logged-out user gets the login popup, and no follow request is made.
        if (!presenter.loginService.isOnline()) {
            showActivityDialog(PopupLoginFragment.newInstance(), "PopupLoginFragment");
        } else {
            // The current state picks the request: following sends an unfollow, otherwise a
            // follow. The outcome returns through the model's follow state and onMessage.
            boolean hasFollow = livingModel.getFollowState().getValue();
            YLog.info(TAG, "[onClickFollowButton] hasFollow=%s" + hasFollow);
            if (hasFollow) {
                presenter.requestUnFollowAnchor();
            } else {
                presenter.requestFollowAnchor();
            }
        }
    }

    /**
     * 默认使用Toast展示消息
     */
    @Override
    public void onMessage(int kind, boolean success, String message) {
        // kind and success are ignored; every message is shown as a toast.
        ToastUtil.showToast(message);
    }

    @Override
    public ActivityModule getComponent() {
        return super.getComponent();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.release();
        }
        // Unregisters the online-count observer that initViews added with a 2-second duration.
        SignalManager.getInstance().removeObserver(this);
        focusManager.setVisible(false);
        super.onDestroyView();
    }

    @Override
    public void onOnlineCount(OnlineCountInfo onlineCountInfo) {
        // Updates the current live-info object in place, then sets it again so observers fire and
        // refreshLiveInfo repaints the online count.
        BaseLiveInfo liveInfo = livingModel.getLiveInfo().getValue();
        liveInfo.setUsers(onlineCountInfo.totalCount);
        livingModel.getLiveInfo().setValue(liveInfo);
    }
}
