/*
 * Shows live danmu by joining the activity's shared LivingModel config, the display inherited from
 * BaseDanMuComponent, and the message queues in DanMuRepository. Channel messages reach onMessage,
 * get link styling and word filtering, and are queued in the repository; the view's visibility
 * callback then polls those queues to fill free rows. Entering a channel starts the display when
 * the config shows danmu. Receiving is switched on in landscape, and on resume when the config
 * shows danmu. It is switched off, with queued messages dropped, in portrait, on pause and when
 * the view is destroyed. Listeners added in onCreate are removed in onDestroy.
 */
package com.duowan.yytvmain.ui.live.danmu;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.danmu.ChannelLinkParser;
import com.duowan.datacore.danmu.DanMuRepository;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.message.MessageWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.message.MessageListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.framework.danmu.BaseDanMuComponent;
import com.duowan.framework.danmu.basicgunview.callback.GunNewPower;
import com.duowan.framework.danmu.basicgunview.callback.GunVisibilityListener;
import com.duowan.framework.danmu.message.ChannelMessage;
import com.duowan.framework.danmu.message.DanmuChannelMessage;
import com.duowan.framework.filter.DanMuTextFilter;
import com.duowan.yytvmain.ui.live.LivingModel;

import java.util.HashMap;

import tv.yy.com.ylog.YLog;

/**
 * ********************************************************************************************************************
 * Description:
 * <p>
 * 
 * 这是一个继承自BaseDanMuComponent，并实现了ChannelStateListener和MessageListener的类
 * <p>
 * 这个类会响应来自LivingModel的模型变化，从而更新弹幕显示
 * <p>
 * 在弹幕的选择和显示上，选择DanMuRepository管理，显示就父类来管
 * ********************************************************************************************************************
 */
public class LiveDanMuComponent extends BaseDanMuComponent implements ChannelStateListener, MessageListener {
    /**
     * 标签
     */
    public static final String TAG = "LiveDanMuComponent";

    /**
     * 直播模型
     */
    private LivingModel livingModel;

    /**
     * 弹幕管理
     */
    private DanMuRepository danMuManager;

    /**
     * Takes no arguments; all setup happens in onCreate.
     */
    public static LiveDanMuComponent newInstance() {
        LiveDanMuComponent fragment = new LiveDanMuComponent();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity tempAct = getActivity();
        // Scoped to the activity, so this component shares one LivingModel and its config with
        // that activity and its other fragments.
        livingModel = ViewModelProviders.of(tempAct).get(LivingModel.class);

        livingModel.buildDanmuConfig();
        // Later config changes reach updateDanMuConfig only while this fragment's lifecycle is
        // active; isDanMuOn reads the current value with no null check, so it needs a config to be
        // present.
        livingModel.getDanmuConfig().observe(this, new Observer<DanMuBizConfig>() {
            @Override
            public void onChanged(@Nullable DanMuBizConfig danMuBizConfig) {
                updateDanMuConfig(danMuBizConfig);
            }
        });

        danMuManager = DanMuRepository.getInstance();

        // Both singletons keep this component until onDestroy, so channel state and messages keep
        // arriving across view recreations.
        StateWrapper.getInstance().addListener(this);
        MessageWrapper.getInstance().addListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注意，这里一定要在damu的fragment的 onCreateView 之前 ，设置弹幕配置
        initDanMuConfig();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * <pre> 初始化设置弹幕的配置 </pre>
     */
    private void initDanMuConfig() {
        YLog.w(TAG, "[initSetDanMuConfig]");
        // Applied before super.onCreateView runs; a null config leaves the inherited settings as
        // they are.
        DanMuBizConfig config = livingModel.getDanmuConfig().getValue();
        if (config != null) {
            setDanMuPosition(config.position);
            setDanMuAlpha(config.alpha);
            switchDanMuStatus(config.isShow);
        }
    }

    /**
     * 初始化view
     */
    @Override
    public void initSubViews() {
        YLog.d(TAG, "[initView]");

        // 清除消息列表
        danMuManager.clearChannelMessages();

        // When the config shows danmu the repository starts receiving; otherwise it is reset and
        // stops, so nothing builds up while hidden.
        if (isDanMuOn()) {
            danMuManager.setReceiving(true);
        } else {
            danMuManager.reset();
            danMuManager.setReceiving(false);
        }
        if (danMuView != null) {
            danMuView.removeDanMu(danMuCallback);
        }
    }

    /**
     * 更新弹幕
     */
    private void updateDanMuConfig(DanMuBizConfig config) {
        YLog.w(TAG, "[updateDanMuConfig] " + config);
        updateDanMuPosition(config.position);
        updateDanMuAlpha(config.alpha);

        // Both calls end in the inherited switchDanMuStatus unless a subclass overrides it, since
        // setDanMuShow calls the superclass method directly.
        switchDanMuStatus(config.isShow);
        setDanMuShow(config.isShow);
    }


    @Override
    public void onLandscape() {
        YLog.d(TAG, "[onLandscape]");
        if (danMuManager != null) {
            danMuManager.setReceiving(true);
        }
    }

    @Override
    public void onPortrait() {
        YLog.d(TAG, "[onPortrait]");
        if (danMuManager != null) {
            // Portrait stops receiving and drops queued messages, so on return to landscape only
            // messages that arrive afterwards are shown.
            danMuManager.setReceiving(false);
            // 清除消息列表
            danMuManager.clearChannelMessages();
        }
    }

    /**
     * Hook for subclasses: onStateChanged starts the display on entering a channel only when this
     * returns true, which here is every time.
     */
    protected boolean shouldDanMuShow() {
        //默认显示弹幕
        return true;
    }

    /**
     * 弹幕是否打开：当前弹幕配置的显示开关
     */
    private boolean isDanMuOn() {
        return livingModel.getDanmuConfig().getValue().isShow;
    }

    /**
     * 释放弹幕数据
     */
    @Override
    public void releaseDanMu() {
        if (danMuManager != null) {
            danMuManager.reset();
        }
    }

    @Override
    public boolean isDanMuAvailable() {
        // False before onCreate and after onDestroy, the only times danMuManager is null.
        return danMuManager != null;
    }

    protected void onJoinChannelSuccess() {
        YLog.d(TAG, "[initJoinChannelSuccess]");
        if (danMuView != null) {
            danMuView.removeDanMu(danMuCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reopens receiving only when the config shows danmu, while onPause below closes
        // it unconditionally.
        if (isDanMuOn() && danMuManager != null) {
            danMuManager.setReceiving(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (danMuManager != null) {
            danMuManager.setReceiving(false);
            danMuManager.clearChannelMessages();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (danMuManager != null) {
            danMuManager.setReceiving(false);
            danMuManager.clearChannelMessages();
        }
    }

    /**
     * Visibility callback handed to the view: on each report it walks rows from the highest index
     * down, and for each visible row polls one message and adds it to that row.
     */
    private GunVisibilityListener danMuCallback = new GunVisibilityListener() {
        /**
         * 弹幕可见性
         */
        @Override
        public final void onVisibilityChanged(HashMap<Integer, Boolean> gunVisible) {
            if (danMuView != null) {
                for (int i = gunVisible.size() - 1; i >= 0; i--) {
                    if (gunVisible.get(i)) {

                        // 没有level表，或某一条的level大于1时，不显示新的弹幕
                        if (danMuView.getLevelMap() == null || danMuView.getLevelMap().size() > i && (danMuView.getLevelMap().get(i) > 1)) {
                            return;
                        }

                        // The highest index is the bottom row: it drains the pending queue first
                        // and uses the channel queue only when pending is empty. Pending entries
                        // get true as the third GunNewPower argument, channel entries false.
                        if (i == gunVisible.size() - 1) {
                            //最下面一条
                            //先显示待处理队列中的弹幕，没有，再取普通弹幕
                            if (danMuManager.getPendingMessages() != null && danMuManager.getPendingMessages().size() > 0) {
                                ChannelMessage mm = danMuManager.getPendingMessages().poll();
                                if (mm != null && mm.content != null && mm.nickName != null) {
                                    // Names of 7 or more characters keep their first 7; content
                                    // over 30 characters becomes its first 30 plus "...", so 40
                                    // characters turn into 33.
                                    if (mm.nickName.length() >=7) {
                                        mm.nickName = mm.nickName.substring(0, 7);
                                    }
                                    if (mm.content.length() > 30) {
                                        mm.content = mm.content.substring(0, 30) + "...";
                                    }
                                    GunNewPower gunNewPower
                                            = new GunNewPower(mm.level, mm.content, true);
                                    gunNewPower.nickName = mm.nickName;
                                    gunNewPower.buildBitmap(getActivity());
                                    danMuView.addDanMu(gunNewPower, i);
                                }

                            } else if(danMuManager.getChannelMessages() != null && danMuManager.getChannelMessages().size() > 0){
                                ChannelMessage mm = danMuManager.getChannelMessages().poll();
                                if (mm != null && mm.content != null && mm.nickName != null) {
                                    if (mm.nickName.length() >=7) {
                                        mm.nickName = mm.nickName.substring(0, 7);
                                    }
                                    // Here content is cut only above 31 characters: 31 stay as is,
                                    // 32 become the first 30 plus "...".
                                    if (mm.content.length() > 31) {
                                        mm.content = mm.content.substring(0, 30) + "...";
                                    }
                                    GunNewPower gunNewPower =
                                            new GunNewPower(mm.level, mm.content, false);
                                    gunNewPower.nickName = mm.nickName;
                                    gunNewPower.buildBitmap(getActivity());
                                    danMuView.addDanMu(gunNewPower, i);
                                }
                            }
                        } else {
                            //除了最下面一条全部按照顺序
                            if (danMuManager.getChannelMessages() != null && danMuManager.getChannelMessages().size() >= 0) {
                                ChannelMessage mm = danMuManager.getChannelMessages().poll();
                                if (mm != null && mm.content != null && mm.nickName != null) {
                                    // Here names are cut only when longer than 7 characters.
                                    if (mm.nickName.length() > 7) {
                                        mm.nickName = mm.nickName.substring(0, 7);
                                    }
                                    if (mm.content.length() > 31) {
                                        mm.content = mm.content.substring(0, 30) + "...";
                                    }
                                    GunNewPower gunNewPower
                                            = new GunNewPower(mm.level, mm.content, false);
                                    gunNewPower.nickName = mm.nickName;
                                    gunNewPower.buildBitmap(getActivity());
                                    danMuView.addDanMu(gunNewPower, i);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    protected void startDanMu() {
        YLog.d(TAG, "[initJoinChannelSuccess] shouldDanmuShow() = " + isDanMuOn());
        if (isDanMuOn()) {
            // Setup runs in order: create, lay out, set parameters. The view is then resumed if it
            // is not running, and reset.
            initDanMuView();
            layoutDanMuView();
            initDanMuParameter();
            if (danMuView != null) {
                if (!danMuView.isRunning()) {
                    danMuView.onResume();
                }
                danMuView.reset();
            }
        }
    }

    /**
     * 进进出出频道
     */
    @Override
    public void onStateChanged(ChannelState state) {
        // Entering a channel starts the display and then calls onJoinChannelSuccess, which passes
        // the visibility callback to the view again. Leaving calls the view's onResume, and other
        // states are ignored.
        if (state == ChannelState.IN_CHANNEL) {
            if (shouldDanMuShow()) {
                startDanMu();
            }

            onJoinChannelSuccess();
        } else if (state == ChannelState.LEAVING_CHANNEL) {
            if (danMuView != null) {
                danMuView.onResume();
            }
        }
    }

    /**
     * 设置弹幕是否显示
     */
    public void setDanMuShow(boolean show) {
        super.switchDanMuStatus(show);
    }

    @Override
    public void onDestroy() {
        // The callback is dropped first and removeDanMu gets null. Listeners are removed after
        // super.onDestroy, and danMuManager is nulled last, so the guarded methods become no-ops.
        danMuCallback = null;

        if (danMuView != null) {
            danMuView.removeDanMu(null);
        }
        super.onDestroy();
        StateWrapper.getInstance().removeListener(this);
        MessageWrapper.getInstance().removeListener(this);
        danMuManager = null;

    }


    /**
     * 弹幕消息处理
     */
    @Override
    public void onMessage(DanmuChannelMessage message) {
        // Messages are ignored once onDestroy has nulled the repository.
        if (danMuManager != null) {
            // 处理链接
            if (ChannelLinkParser.hasPdLink(message.content)) {
                message.content = ChannelLinkParser.applyStyle(message.content, "");
            }

            if (DanMuTextFilter.hasFilterWord(message.content)) {
                message.content = DanMuTextFilter.filterText(message.content);
            }

            if (!TextUtils.isEmpty(message.content)) {
                danMuManager.sendChannelMessage(message);
            }

        }
    }



}
