/*
 * Rejoins the current channel after a login state change or a login kick-off, but only while the
 * activity is resumed. EventBus events set pending flags. Both handlers and onActivityResumed call
 * tryToReJoinChannel, which rejoins when the activity is resumed and a flag is set, then clears
 * both flags. An event that arrives while the activity is paused is therefore acted on at the next
 * resume. Both subscriptions sit in one CompositeDisposable that is disposed when the activity is
 * destroyed. mActivityResumed starts false, so nothing rejoins before the first resume callback.
 */
package com.duowan.yytvmain.ui.live.channel;

import android.app.Activity;

import com.duowan.datacore.bizapi.login.session.LoginKickOffArgs;
import com.duowan.datacore.bizapi.login.session.LoginStateArgs;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleEventHandler;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleAdapter;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util.ActivityValidator;
import com.duowan.datacore.sdkwrapper.login.LoginStateType;
import com.duowan.framework.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import tv.yy.com.ylog.YLog;

/**
 * 主要监听登录状态的改变，重新进入频道
 */
public class LoginStateChangeHandler {
    private static final String TAG = "LoginStateChangeHandler";

    private Activity mActivity;
    /**
     * Set when the login state moves to Logined or NotLogin; cleared only after a rejoin attempt.
     */
    private boolean mNeedToHandleLoginStateChangeEvent = false;
    /**
     * Set on every login kick-off; cleared together with the other flag.
     */
    private boolean mNeedToHandleLoginKickOffEvent = false;
    /**
     * Last accepted state, always Logined or NotLogin once set; it starts null, so the first such
     * event always counts as a change.
     */
    private LoginStateType mLoginState;
    /**
     * Written only by the lifecycle callbacks: true on resume, false on pause.
     */
    private boolean mActivityResumed;
    private Observable<LoginStateArgs> loginStateObservable;
    /**
     * Holds both EventBus subscriptions so that one dispose on destroy ends them together.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public LoginStateChangeHandler(Activity activity) {
        mActivity = activity;
        registerLoginEvent();
        registerLoginKickOffEvent();
        registerActivityLifecycle();
    }

    private void registerLoginKickOffEvent() {
        // There is no observeOn here, so onKickOff runs on the thread the observable emits on,
        // while login state events are moved to the main thread.
        Disposable disposable = EventBus.getInstance().observe(LoginKickOffArgs.class)
                .subscribe(new Consumer<LoginKickOffArgs>() {
                    @Override
                    public void accept(LoginKickOffArgs loginKickOffArgs) throws Exception {
                        onKickOff(loginKickOffArgs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        YLog.e(TAG, "registerLoginKickOffEvent, error", throwable);
                    }
                });
        mDisposables.add(disposable);
    }

    private void onKickOff(LoginKickOffArgs loginKickOffArgs) {
        YLog.i(TAG, "onKickOff: %s", loginKickOffArgs);
        // The flag is set whatever the kick-off args contain; they are only logged.
        mNeedToHandleLoginKickOffEvent = true;

        tryToReJoinChannel();
    }

    private void registerActivityLifecycle() {
        // For an invalid activity no lifecycle listener is set, so mActivityResumed never becomes
        // true and tryToReJoinChannel never rejoins.
        if (!ActivityValidator.isValid(mActivity)) {
            YLog.e(TAG, "registerActivityLifecycle: not valid activity");
            return;
        }

        new ActivityLifecycleEventHandler(mActivity).setListener(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                YLog.d(TAG, "onActivityPaused: activity:%s", mActivity);
                mActivityResumed = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                YLog.d(TAG, "onActivityResumed: activity:%s", mActivity);
                mActivityResumed = true;

                // Picks up any event that arrived while the activity was paused.
                tryToReJoinChannel();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                YLog.d(TAG, "onActivityDestroyed: activity:%s", mActivity);
                // After this, neither EventBus subscription delivers further events.
                releaseSubscriptions();
            }
        });
    }

    private void registerLoginEvent() {
        Disposable disposable = getLoginStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginStateArgs>() {
                    @Override
                    public void accept(LoginStateArgs loginStateArgs) throws Exception {
                        LoginStateType loginStateType = loginStateArgs.state;
                        // Other states are ignored and leave mLoginState unchanged. For example,
                        // Logined, then some other state, then Logined again: the second Logined
                        // equals mLoginState, so no rejoin follows.
                        if (loginStateType != mLoginState &&
                             (loginStateType == LoginStateType.Logined || loginStateType == LoginStateType.NotLogin)) {
                            mLoginState = loginStateType;
                            YLog.i(TAG, "registerLoginEvent accept: login state:%s", loginStateArgs.state);
                            mNeedToHandleLoginStateChangeEvent = true;
                            tryToReJoinChannel();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        YLog.e(TAG, "registerLoginEvent accept: throwable:", throwable);
                    }
                });
        mDisposables.add(disposable);
    }

    private void tryToReJoinChannel() {
        // One rejoin covers both kinds of event when both flags are set.
        boolean needToHandleOneEvent = mNeedToHandleLoginStateChangeEvent || mNeedToHandleLoginKickOffEvent;
        if (mActivityResumed && needToHandleOneEvent) {
            YLog.i(TAG, "tryToReJoinChannel, mNeedToHandleLoginStateChangeEvent: %b, mNeedToHandleLoginKickOffEvent: %b",
                    mNeedToHandleLoginStateChangeEvent, mNeedToHandleLoginKickOffEvent);
            // Both flags are cleared right after this call, whether or not a channel was found.
            rejoinChannel();
            // The flags are cleared even when rejoinChannel found no channel info, so that
            // event is not retried.
            mNeedToHandleLoginStateChangeEvent = false;
            mNeedToHandleLoginKickOffEvent = false;
        }
    }

    private void rejoinChannel() {
        // The channel currently known to the wrapper; when it is null there is nothing to rejoin.
        ChannelInfo channelInfo = ChannelWrapper.getInstance().getChannelInfo();
        YLog.i(TAG, "rejoinChannel, channelInfo:%s", channelInfo);
        if (channelInfo != null) {
            // Rejoins by top sid and sub sid, unlike the kick path, which calls joinChannel.
            ChannelWrapper.getInstance().rejoinChannel(new JoinChannelInfo(channelInfo.getTopSid(), channelInfo.getSubSid()));
        }
    }


    private void releaseSubscriptions() {
        mDisposables.dispose();
    }

    private Observable<LoginStateArgs> getLoginStateObservable() {
        // Created on first use and cached; only registerLoginEvent asks for it.
        if (loginStateObservable == null) {
            loginStateObservable = EventBus.getInstance().observe(LoginStateArgs.class);
        }
        return loginStateObservable;
    }
}
