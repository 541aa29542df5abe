/*
 * Calls a listener's onTick on the Android main thread at a fixed interval, driven by an RxJava
 * interval observable. start replaces any running subscription, so a runner drives at most one
 * listener at a time, and stop disposes it. The first tick comes after one full interval, not at
 * once.
 */
package com.duowan.yytvmain.app.task;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import tv.yy.com.ylog.YLog;

public class HeartBeatRunner {

    private static final String TAG = "HeartBeatRunner";

    private Disposable disposable;
    private int intervalSeconds;

    public HeartBeatRunner(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public void start(final HeartBeatListener listener) {
        if(listener == null) {
            return;
        }
        // Disposing the previous subscription keeps repeated start calls from stacking timers.
        if (disposable != null && disposable.isDisposed() == false) {
            YLog.debug(TAG, "startHeartBeat: dispose this:%s", this);
            disposable.dispose();
        }
        YLog.debug(TAG, "startHeartBeat: this:%s", this);
        // The initial delay equals the period, so with 180 seconds the ticks arrive 180, 360, 540
        // … seconds after start.
        disposable = Observable.interval(intervalSeconds, intervalSeconds, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public final void accept(Long time) {
                        listener.onTick();
                    }
                }, new Consumer<Throwable>() {
                    // Errors are only logged. The error ends the stream, so no more ticks fire
                    // until start is called again.
                    @Override
                    public final void accept(Throwable throwable) {
                        YLog.exception("HeartBeatRunner startHeartBeat throwable:", throwable);
                    }
                });
    }

    public void stop() {
        // Does nothing when start was never called or the subscription is already disposed.
        if (disposable != null && disposable.isDisposed() == false) {
            YLog.debug(TAG, "stopHeartBeat: dispose this:%s", this);
            disposable.dispose();
        }
    }

}
