/*
 * Activity-scoped watcher of video status and playback events that shows toasts and a "no video"
 * dialog. The constructor registers with VideoManager and VideoEventDispatcher and attaches an
 * activity lifecycle handler. onActivityDestroyed undoes this, clears the shown flags and the
 * filter's channel states, and cancels any pending timer. Each known loss type, and the hardware
 * decode error, toasts at most once per instance. A play-stopped event starts a 1.5 s timer, and a
 * newer stop restarts it. When the timer fires, the dialog is shown only if no tracked users
 * remain, the stopped stream belongs to the current mic user, and VideoEndEventFilter reports a
 * real end.
 */
package com.duowan.yytvmain.ui.live.media;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;

import com.duowan.datacore.sdkwrapper.livevideo.api.mic.MicUserInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.mic.MicUserInfoManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventObserver;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.event.ChannelUserTracker;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.status.VideoEventListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.status.VideoManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleEventHandler;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleAdapter;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoPlayInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util.ActivityValidator;
import com.duowan.mobile.utils.CollectionUtils;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseActivity;
import com.duowan.yytvmain.ui.DialogManager;
import com.duowan.yytvmain.ui.dialog.OkDialog;
import com.duowan.yytvmain.ui.dialog.OkListener;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.norletix.video.MediaCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import tv.yy.com.ylog.YLog;

public class MediaEventCommonDialogManager extends ActivityLifecycleAdapter implements VideoEventObserver, VideoEventListener {

    private static final String LOG_TAG = "MediaEventCommonDialogManager";

    private BaseActivity activity;
    private DialogManager dialog;

    /**
     * Keyed by loss state values, plus BLUE_RAY_NOT_SMOOTH_KEY for the decode error; a true entry
     * means that toast was already shown.
     */
    private SparseArrayCompat<Boolean> shownLossFlags;
    private static final int BLUE_RAY_NOT_SMOOTH_KEY = 5; // 蓝光不流畅key

    /**
     * Cached by getDelayObservable and subscribed again for each stop event; each subscription to
     * Observable.timer starts its own countdown.
     */
    private Observable<Long> delayObservable;// 延迟观察者
    private Disposable delayShowDisposable;// 延迟提示

    public MediaEventCommonDialogManager(@NonNull BaseActivity activity) {
        this.activity = activity;
        this.dialog = this.activity.getDialogManager();
        // The constructor argument is only the initial capacity; the map starts empty.
        shownLossFlags = new SparseArrayCompat<>(BLUE_RAY_NOT_SMOOTH_KEY);
        registerCallbacks();
        new ActivityLifecycleEventHandler(this.activity).setListener(this);
    }

    private void registerCallbacks() {
        VideoManager.getInstance().addVideoStatusListener(this);
        VideoEventDispatcher.getInstance().addListener(this);
    }

    private void unregisterCallbacks() {
        VideoManager.getInstance().removeVideoStatusListener(this);
        VideoEventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onActivityDestroyed(Activity ac) {
        unregisterCallbacks();
        // After destruction the flags are gone, so a reused instance would toast each loss type
        // again.
        shownLossFlags.clear();
        VideoEndEventFilter.getInstance().clearChannelStates();
        disposeDelayShow();
        super.onActivityDestroyed(ac);
    }

    @Override
    public void onNoVideo() {
        showNoVideoDialog();
        // A direct no-video report shows the dialog and resets every channel's end-filter state.
        VideoEndEventFilter.getInstance().resetAll();
    }

    @Override
    public void onVideoLoss(long timeStamp, int state) {
        if (ActivityValidator.isActivityValid(activity)) {
            // get returns null for a state never shown, which counts as not shown.
            Boolean hasFlag = shownLossFlags.get(state);
            if (hasFlag == null || !hasFlag) {
                String text = null;
                if (state == MediaCallback.LossType.PUBLISHER_LOSS) {
                    text = activity.getString(R.string.str_video_publisher_loss);
                } else if (state == MediaCallback.LossType.NET_LOSS) {
                    text = activity.getString(R.string.str_video_net_loss);
                } else if (state == MediaCallback.LossType.DECODE_LOSS) {
                    text = activity.getString(R.string.str_video_decode_loss);
                } else if (state == MediaCallback.LossType.OTHER_LOSS) {
                    text = activity.getString(R.string.str_video_other_loss);
                }

                // States outside the four known types get no text and no flag, so they are checked
                // again on every call without showing anything.
                if (text != null) {
                    shownLossFlags.put(state, true);
                    ToastUtil.showToast(text);
                }
            }
        }
    }

    @Override
    public void onHardwareDecodeError() {
        if (!ActivityValidator.isActivityValid(activity)) {
            return;
        }

        // Shares the map with the loss toasts, under its own key 5.
        Boolean hasFlag = shownLossFlags.get(BLUE_RAY_NOT_SMOOTH_KEY);
        if (hasFlag != null && hasFlag) {
            return;
        }

        YLog.debug(LOG_TAG, "onBlueRayVideoDecodeNotSmooth");
        String text = activity.getString(R.string.str_blue_ray_video_decode_not_smooth);
        shownLossFlags.put(BLUE_RAY_NOT_SMOOTH_KEY, true);
        ToastUtil.showToast(text);
    }

    @Override
    public void onVideoOpened(final VideoPlayInfo playInfo) {
    }

    @Override
    public void onVideoLoadFinished(final VideoPlayInfo playInfo) {
        // Dismisses whatever dialog the manager is showing, not only the no-video dialog, and only
        // while the activity is valid.
        if (dialog != null && dialog.isShowing()) {
            if (ActivityValidator.isActivityValid(activity)) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onVideoPlayStopped(final VideoPlayInfo playInfo) {
        delayShowLiveEndDialog(playInfo);
    }

    /**
     * 1.5s内没有收到其他playInfo的话，弹窗直播结束
     *
     * @param playInfo 可能导致直播结束的流信息
     */
    private void delayShowLiveEndDialog(final VideoPlayInfo playInfo) {
        disposeDelayShow();
        // Example: stops at 0 ms and at 1000 ms give a single check at 2500 ms, for the second
        // playInfo only.
        delayShowDisposable = getDelayObservable(1500L)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (!hasUserIds() && isCurrentLiveSid(playInfo)
                                && VideoEndEventFilter.getInstance().isRealVideoEnd(playInfo)) {
                            YLog.debugFormat(LOG_TAG, "delayShowLiveEndDialog playInfo:%s", playInfo);
                            showNoVideoDialog();
                        }
                        // The filter state for this channel is reset whether or not the dialog was
                        // shown.
                        VideoEndEventFilter.getInstance().resetForChannel(playInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        YLog.errorFormat(LOG_TAG, "delayShowLiveEndDialog accept: t:", throwable);
                    }
                });
    }

    private boolean hasUserIds() {
        return !CollectionUtils.isEmpty(ChannelUserTracker.getInstance().getUserIds());
    }

    private void disposeDelayShow() {
        if (delayShowDisposable != null && !delayShowDisposable.isDisposed()) {
            YLog.debug(LOG_TAG, "delayShowLiveEndDialog: dispose mDelayShowEndDialogDisposable");
            delayShowDisposable.dispose();
        }
    }

    /**
     * Only the first call's delayMs takes effect; later calls return the cached observable
     * unchanged.
     */
    private Observable<Long> getDelayObservable(long delayMs) {
        if (delayObservable == null) {
            delayObservable = Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return delayObservable;
    }

    private boolean isCurrentLiveSid(VideoPlayInfo playInfo) {
        MicUserInfo info = new MicUserInfoManager().getMicUserInfo();
        // True only when both values are present and the stopped stream's videoId uid equals the
        // current mic user's uid.
        return info != null && playInfo != null && playInfo.videoId.getUid() == info.getUserUid();

    }

    private void showNoVideoDialog() {
        if (dialog == null || !ActivityValidator.isActivityValid(activity)) {
            YLog.error(LOG_TAG, "onNoVideoLive: can not perform dialog action");
            return;
        }
        // An already showing dialog is kept rather than stacking a second one.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show(new OkDialog(activity.getString(R.string.str_no_video_live), true, new OkListener() {
            @Override
            public void onOkClick() {
                // The activity is checked again at click time, since it may have been destroyed
                // while the dialog was open.
                if (ActivityValidator.isActivityValid(activity)) {
                    ChannelWrapper.getInstance().leaveChannel();
                    activity.finish();
                }
            }
        }));
    }
}
