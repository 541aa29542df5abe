/*
 * Hides a named component once a scheduled delay has run out and the video has finished loading,
 * calling HideCallback.onHide with that name. The constructor registers with the shared
 * VideoEventDispatcher, and release() removes it and stops the timer, so each instance should be
 * released when its owner goes away. scheduleHide starts a main-thread timer. The timer tick and
 * onVideoLoadFinished share the isVideoLoaded and delayElapsed flags, and whichever of them
 * happens second triggers the hide. onVideoOpened clears the loaded flag, so each newly opened
 * stream must finish loading again.
 */
package com.duowan.yytvmain.ui.live.loading;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventObserver;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoPlayInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import tv.yy.com.ylog.YLog;

/**
 * 用于视频加载结束后隐藏封面、loading界面
 *
 */
public class LiveComponentHideHelper implements VideoEventObserver {
    /**
     * A hide needs both the delay to pass and a load-finished event, and it fires on whichever comes last.
     * With forceShow set, only the timer hides.
     */
    private static final String LOG_TAG = "LiveComponentHideHelper";
    /**
     * Used unless setHideDelayMs is called before scheduleHide.
     */
    private static final long DEFAULT_HIDE_DELAY_MS = 2000L;

    private long hideDelayMs = DEFAULT_HIDE_DELAY_MS;
    private boolean isVideoLoaded = false;
    // 隐藏当前组件时，是否已经达到了延迟时间
    private boolean delayElapsed = false;
    // 隐藏当前组件，是否被取消
    private boolean cancelled = false;

    private boolean forceShow = false;
    private String componentName;
    private HideCallback callback;

    private Disposable hideDisposable;

    public LiveComponentHideHelper(HideCallback callback) {
        this.callback = callback;
        VideoEventDispatcher.getInstance().addListener(this);
    }

    /**
     * Only read by scheduleHide, so a timer that is already running keeps its old delay.
     */
    public void setHideDelayMs(long hideDelayMs) {
        this.hideDelayMs = hideDelayMs;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void release() {
        disposeHideTimer();
        VideoEventDispatcher.getInstance().removeListener(this);
    }

    /**
     * Example with a 2000 ms delay: if the load finishes at 500 ms, the tick at 2000 ms hides; if
     * it finishes at 3000 ms, onVideoLoadFinished hides then. A second call replaces the name and
     * restarts the timer, dropping any pending tick.
     */
    public void scheduleHide(String componentName) {
        this.componentName = componentName;
        delayElapsed = false;
        delayHide(hideDelayMs);
    }

    /**
     * cancelled is never cleared here, so after this the load-finished event never hides again.
     */
    public void cancel() {
        cancelled = true;
        disposeHideTimer();
    }

    /**
     * Disposing an already finished or disposed timer is skipped; hideDisposable is not nulled, so
     * later calls just re-check isDisposed.
     */
    private void disposeHideTimer() {
        if (hideDisposable != null && !hideDisposable.isDisposed()) {
            YLog.info(LOG_TAG, "disposeHideComponentDisposable: dispose");
            hideDisposable.dispose();
        }
    }

    private void delayHide(long delayMs) {
        disposeHideTimer();
        // Emits a single tick on the Android main thread, so on this path onHide runs on the main
        // thread.
        hideDisposable = Observable.timer(delayMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Set before the check so that a load-finished event arriving later can still
                        // hide.
                        delayElapsed = true;
                        if (isVideoLoaded || forceShow) {
                            YLog.debug(LOG_TAG, "delayHideComponent accept: performHideCallback");
                            performHide();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        YLog.errorFormat(LOG_TAG, "delayHideComponent: error ", throwable);
                    }
                });
    }

    private void performHide() {
        if (callback != null) {
            callback.onHide(componentName);
        }
    }

    @Override
    public void onVideoPlayStopped(final VideoPlayInfo playInfo) {
    }

    @Override
    public void onVideoOpened(final VideoPlayInfo playInfo) {
        // A new stream must report load-finished again before either path can hide.
        isVideoLoaded = false;
    }

    @Override
    public void onVideoLoadFinished(final VideoPlayInfo playInfo) {
        isVideoLoaded = true;
        // With forceShow set, a load-finished event never hides; only the timer path does.
        if (!cancelled && delayElapsed && !forceShow) {
            YLog.debug(LOG_TAG, "onVideoLoadFinished: performHideCallback");
            performHide();
        }
    }

    /**
     * Receives the name given to the most recent scheduleHide call, or null if none was scheduled.
     */
    public interface HideCallback {
        void onHide(String name);
    }
}
