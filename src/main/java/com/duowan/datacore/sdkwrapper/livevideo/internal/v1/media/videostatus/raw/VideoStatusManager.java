/*
 * Turns media-layer callbacks and play-state events into VideoEventListener calls. A single
 * instance registers itself in its constructor for broadcast, viewer-loss and
 * hardware-decode-error callbacks, and with VideoStatusDispatcher for play-state events, which set
 * hasVideo. Viewer loss is passed on only while hasVideo is true, and a type 2 decode error is
 * passed on at once. A broadcast notify of any type other than 1 starts a 3 s timer, restarted by
 * each later notify; when it fires, onNoVideo goes out unless the selected broadcast group has
 * video or hasVideo is true.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videostatus.raw;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventObserver;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.status.VideoEventListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audience.playstatus.VideoStatusDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoPlayInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaCallbacks;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videostatus.VideoStatusListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector.BroadCastGroupSelector;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.BroadCastGroupInfo;
import com.duowan.framework.utils.StringUtils;
import com.norletix.video.MediaCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tv.yy.com.ylog.YLog;

/**
 * Notifies listeners for video status related events from event sources.
 */
public class VideoStatusManager implements VideoEventObserver, MediaCallbacks.HardwareDecodeErrorListener, MediaCallbacks.LiveBroadcastNotifyListener, MediaCallbacks.ViewerLossListener, VideoStatusListenerRegistry {

    private static final String TAG = "VideoStatusManagerRaw";

    /**
     * Wait of 3000 ms (3 s) after a broadcast notify before deciding whether to call onNoVideo.
     */
    private static final int NO_VIDEO_DELAY_MS = 3000;

    /**
     * Set to false by onVideoOpened and onVideoPlayStopped and to true by onVideoLoadFinished. It gates
     * onViewerLoss and the onNoVideo fan-out.
     */
    private boolean hasVideo;

    /**
     * Subscription of the pending no-video countdown, kept so that a newer notify can cancel it.
     */
    private Disposable noVideoTimer;

    /**
     * Built once by createTimer and reused for every countdown.
     */
    private Observable<Long> timerObservable;

    /**
     * A set, so adding the same listener twice registers it once and one remove takes it out.
     */
    private Set<VideoEventListener> videoStatusListeners = new HashSet<>(4);

    /**
     * Runs once, when InstanceHolder is initialised; nothing in this class unregisters these
     * callbacks.
     */
    private VideoStatusManager() {
        //subscribe events
        MediaListenerRegistry.addLiveBroadcastNotifyListener(this);
        MediaListenerRegistry.addViewerLossListener(this);
        MediaListenerRegistry.addHardwareDecodeErrorListener(this);
        VideoStatusDispatcher.getInstance().addListener(this);
    }

    public static VideoStatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onHardwareDecodeError(MediaCallback.HardwareDecodeError hardwareDecodeError) {
        // Only errorType 2 leads to onHardwareDecodeError. A null error, other types and an empty listener
        // set do nothing.
        if (!videoStatusListeners.isEmpty() && hardwareDecodeError != null
                && hardwareDecodeError.errorType == 2) {

            YLog.info(TAG, "onVideoHardwareDecodeError");

            // Iterating over a copy lets a listener add or remove listeners during its callback
            // without a ConcurrentModificationException.
            for (VideoEventListener listener : new ArrayList<>(videoStatusListeners)) {
                listener.onHardwareDecodeError();
            }
        }
    }

    @Override
    public void onViewerLoss(long heightMicro, int irregularRateLoss) {
        // A loss reported after onVideoOpened but before onVideoLoadFinished is dropped.
        if (hasVideo && !videoStatusListeners.isEmpty()) {
            for (VideoEventListener listener : new ArrayList<>(videoStatusListeners)) {
                listener.onVideoLoss(heightMicro, irregularRateLoss);
            }
        }
    }

    @Override
    public void onLiveBroadcastNotify(MediaCallback.LiveBroadcastNotify data) {

        // A null notify and type 1 are ignored; every other type schedules the delayed check.
        if (data != null && data.notifyType != 1) {
            notifyNoVideoEvent();
        }
    }

    @Override
    public void onVideoOpened(VideoPlayInfo videoPlayInfo) {
        // A new open clears the flag until loading finishes, holding back loss reports and
        // allowing onNoVideo.
        hasVideo = false;
    }

    @Override
    public void onVideoLoadFinished(VideoPlayInfo videoPlayInfo) {
        hasVideo = true;
    }

    @Override
    public void onVideoPlayStopped(VideoPlayInfo videoPlayInfo) {
        hasVideo = false;
    }

    @Override
    public void addVideoStatusListener(VideoEventListener listener) {
        // A null listener is logged and ignored rather than stored, so the loops never call a
        // null.
        if (listener == null) {
            YLog.warn(TAG, "addVideoStatusListener: null listener");
        } else {
            videoStatusListeners.add(listener);
        }
    }

    @Override
    public void removeVideoStatusListener(VideoEventListener listener) {
        if (listener == null) {
            YLog.warn(TAG, "removeVideoStatusListener: null listener");
        } else {
            videoStatusListeners.remove(listener);
        }
    }

    private void notifyNoVideoEvent() {
        // Cancelling the pending countdown means only the latest notify counts: notifies at 0 s
        // and 2 s give a single check at 5 s.
        if (noVideoTimer != null && !noVideoTimer.isDisposed()) {
            YLog.debug(TAG, "notifyNoVideoEvent: dispose old timer");
            noVideoTimer.dispose();
        }

        noVideoTimer = createTimer(NO_VIDEO_DELAY_MS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Runs on the Android main thread because of observeOn in createTimer.
                        YLog.debug(TAG, "notifyNoVideoEvent: mHasVideo = " + hasVideo
                                + " mVideoStatusListeners = " + (videoStatusListeners == null ? 0 : videoStatusListeners.size()));
                        BroadCastGroupSelector broadCastGroupSelector = BroadCastGroupSelector.getInstance();
                        BroadCastGroupInfo currentBroadCastGroupInfo = broadCastGroupSelector.getSelectedGroup();
                        // A selected group that reports video suppresses onNoVideo even while
                        // hasVideo is false.
                        if (currentBroadCastGroupInfo != null && currentBroadCastGroupInfo.hasVideo) {
                            YLog.debug(TAG, "notifyNoVideoEvent return: currentBroadCastGroupInfo = " + currentBroadCastGroupInfo);
                        } else if (!StringUtils.isEmpty(videoStatusListeners) && !hasVideo) {
                            for (VideoEventListener listener : new ArrayList<>(videoStatusListeners)) {
                                listener.onNoVideo();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Supplying an error consumer routes failures here for logging instead of to
                    // RxJava's global error handler.
                    @Override
                    public final void accept(Throwable t) {
                        YLog.error(TAG, "notifyNoVideoEvent accept: t:", t);
                    }
                });
    }

    private Observable<Long> createTimer(long delayMs) {
        // Built with the first delayMs; later calls return the cached Observable and their
        // argument has no effect. Because Observable.timer starts counting on subscription, each
        // subscribe still gets its own full delay.
        if (timerObservable == null) {
            timerObservable = Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return timerObservable;
    }

    /**
     * Class initialisation creates INSTANCE on the first getInstance call and runs the constructor
     * only once, even when the first calls come from several threads.
     */
    private static final class InstanceHolder {
        private static final VideoStatusManager INSTANCE = new VideoStatusManager();
    }
}
