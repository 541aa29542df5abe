/*
 * Caches the most recent online count pushed by the channel message binder and fans it out to
 * registered listeners, each through its own RxJava PublishSubject throttled with throttleFirst.
 * The constructor registers this object with ChannelMessageBinder, so pushes start arriving once
 * getInstance is first called. onOnlineCount stores the value and calls onNext on every subject,
 * and each subscription then forwards at most the first value per window to its listener.
 * subjectMap and disposableMap are keyed by the same listener, and the code adds to and removes
 * from both together.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.online;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.online.SignalListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.OnlineCountInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.ChannelMessageBinder;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.SignalCallbacks;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.yy.com.ylog.YLog;

public class OnlineCountManagerImpl implements SignalCallbacks.OnlineCountListener, OnlineCountManager {
    private static final String TAG = "OnlineCountManagerImpl";
    /**
     * Null until the first push arrives; getOnlineCount returns it as is.
     */
    private OnlineCountInfo onlineCount;
    private Map<SignalListener, PublishSubject<OnlineCountInfo>> subjectMap;
    private Map<SignalListener, Disposable> disposableMap;

    private OnlineCountManagerImpl() {
        subjectMap = new HashMap<>();
        disposableMap = new HashMap<>();
        ChannelMessageBinder.addOnlineCountListener(this);
    }

    public static OnlineCountManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public OnlineCountInfo getOnlineCount() {
        return this.onlineCount;
    }


    @Override
    public void addObserverWithDuration(long updateDuration, TimeUnit timeUnit, final SignalListener observer) {
        // Dropping any existing subscription first means that adding the same listener again
        // replaces its window instead of delivering each update twice.
        unsubscribeObserver(observer);
        subscribeObserver(updateDuration, timeUnit, observer);
    }

    @Override
    public void addObserver(SignalListener signalListener) {
        addObserverWithDuration(0, TimeUnit.MILLISECONDS, signalListener);
    }


    @Override
    public void removeObserver(SignalListener signalListener) {
        unsubscribeObserver(signalListener);
    }

    private void subscribeObserver(long updateDuration, TimeUnit timeUnit, final SignalListener observer) {

        PublishSubject<OnlineCountInfo> subject = PublishSubject.create();
        // throttleFirst forwards the first value of each window and drops the rest. With a
        // one-second window and pushes at 0 ms, 300 ms and 1200 ms, the listener sees the 0 ms and
        // 1200 ms values. addObserver passes a zero window.
        Disposable disposable = subject.throttleFirst(updateDuration, timeUnit)
                .subscribe(new Consumer<OnlineCountInfo>() {
                    @Override
                    public void accept(OnlineCountInfo onlineCountInfo) {
                        observer.onOnlineCount(onlineCountInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A listener that throws is routed here by RxJava's lambda observer, and
                        // that subscription is disposed.
                        YLog.errorFormat(TAG, "observe on line count failed: %s", throwable);
                    }
                });
        subjectMap.put(observer, subject);
        disposableMap.put(observer, disposable);
        YLog.infoFormat(TAG, "addObserver() called with: updateDuration = [%d], timeUnit = [%s], observer = [%s], disposableMap size: %d, subjectMapSize: %d", updateDuration, timeUnit, observer, disposableMap.size(), subjectMap.size());
    }

    private void unsubscribeObserver (SignalListener observer) {
        Disposable disposable = disposableMap.get(observer);
        // An unknown listener changes nothing apart from the log line.
        if (disposable != null) {
            disposable.dispose();
            disposableMap.remove(observer);
            subjectMap.remove(observer);
        }
        YLog.infoFormat(TAG, "removeSubjectAndObserver() called with: observer = [%s], disposableMap size: %d, subjectMapSize: %d", observer, disposableMap.size(), subjectMap.size());
    }

    @Override
    public void onOnlineCount(OnlineCountInfo onlineCountInfo) {
        this.onlineCount = onlineCountInfo;
        // PublishSubject replays nothing, so a newly added listener hears nothing until the next
        // push; the cached value is only available through getOnlineCount.
        for (PublishSubject<OnlineCountInfo> subject: subjectMap.values()) {
            subject.onNext(onlineCountInfo);
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to this class, which is the first
     * getInstance call.
     */
    private static final class SingletonHolder {
        private static final OnlineCountManagerImpl INSTANCE = new OnlineCountManagerImpl();
    }
}
