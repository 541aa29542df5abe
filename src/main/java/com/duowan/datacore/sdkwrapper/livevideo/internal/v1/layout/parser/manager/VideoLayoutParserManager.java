/*
 * Keeps the latest video layout config for each channel and hands it to the registered parsers
 * once an activity token, a channel id and a measured parent-view size are all known. Config
 * changes go into a BehaviorSubject keyed by top sid, and channel state events create, re-key and
 * drop these subjects and their subscriptions. setVideoParentView stores the activity token and,
 * after a post, the parent size. Resuming an activity switches the current token and size back to
 * that activity. Each of these events calls subscribeVideoLayoutConfig, whose subscriber stamps
 * the size onto the config and passes it to the first parser that accepts it.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.VideoLayoutsHolder;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.LiveChannelManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener.impl2.ChannelStateDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.token.TokenStore;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.ApplicationHolder;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleAdapter;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoLayoutConfig;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util.ActivityUtils;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util.ActivityValidator;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser.AbstractVideoLayoutParser;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser.VideoLayoutManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.layout.LayoutConfigListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.layout.VideoLayoutConfigManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class VideoLayoutParserManager implements ChannelStateListener, VideoLayoutManager ,LayoutConfigListener {

    private static final String TAG = "VideoLayoutManagerParserManagerRaw";

    /**
     * Insertion order is priority: parseVideoConfig stops at the first parser whose canParse
     * returns true.
     */
    private List<AbstractVideoLayoutParser> parsers = new ArrayList<>();


    /**
     * Keyed by top sid and created on ENTERING_CHANNEL, so a config for a channel with no entry
     * here is dropped.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, BehaviorSubject<VideoLayoutConfig>> configSubjects = new HashMap<>(4);
    /**
     * At most one live subscription is kept per top sid, because each new subscribe disposes the
     * earlier one.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, Disposable> subscriptions = new HashMap<>(4);

    /**
     * Parent-view sizes keyed by activity.toString(), the same string that is used as the
     * TokenStore token.
     */
    private Map<String, VideoParentViewSize> parentViewSizes = new HashMap<>(4);

    /**
     * Size of the activity whose parent view was last measured or resumed; it is written into each
     * config before parsing.
     */
    private VideoParentViewSize currentVideoParentView;
    /**
     * Created on the first setVideoParentView call; a non-null value means the callbacks are
     * already registered with the application.
     */
    private ActivityLifecycleAdapter activityLifecycleCallbacks;

    /**
     * Listeners are registered here, so config and channel events arrive only after getInstance
     * has been called once.
     */
    private VideoLayoutParserManager() {
        VideoLayoutConfigManager.getInstance().addListener(this);
        ChannelStateDispatcher.getInstance().addListener(this);
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so a single
     * manager exists.
     */
    private static final class SingletonHolder {
        private static final VideoLayoutParserManager INSTANCE = new VideoLayoutParserManager();
    }

    public static VideoLayoutManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    @Override
    public void setVideoParentView(final ViewGroup videoParentView) {
        YLog.infoFormat(TAG, "setVideoParentView: videoParentView:%s", videoParentView);
        if (null == videoParentView) {
            YLog.error(TAG, "setVideoParentView: null parentView");
            return;
        }
        // Without an activity there is no token to key the size under, so the call does nothing
        // more.
        final Activity activity = ActivityUtils.getActivity(videoParentView.getContext());
        if (null == activity) {
            YLog.errorFormat(TAG, "setVideoParentView: find no activity, videoParentView:%s", videoParentView);
            return;
        }
        // The activity's toString value serves as its token here, in parentViewSizes and in
        // VideoLayoutsHolder.clearLayouts.
        String token = activity.toString();
        TokenStore.getInstance().setToken(token);

        registerActivityLifecycle();

        // The size is read in the posted runnable, because before layout the width and height may
        // still be zero, which isValid rejects.
        videoParentView.post(new Runnable() {
            @Override
            public void run() {
                onVideoParentViewSizePrepared(activity, videoParentView);
            }
        });
    }

    /**
     * No duplicate check is made, and returning this lets calls be chained.
     */
    @Override
    public VideoLayoutManager addParser(AbstractVideoLayoutParser parser) {
        parsers.add(parser);
        return this;
    }

    @Override
    public void onLayoutConfigChanged(VideoLayoutConfig layoutConfig) {
        long channelId = getChannelId();
        YLog.infoFormat(TAG, "onUpdateVideoLayoutConfig() channelId:%d, config:%s", channelId, layoutConfig);
        // A zero id means there is no channel info, so a config that arrives outside a channel is
        // dropped.
        if (0 == channelId) {
            return;
        }

        // The subject exists only after ENTERING_CHANNEL for this id. onNext replaces the cached
        // latest config and, if a subscription is live, parses it at once.
        BehaviorSubject<VideoLayoutConfig> subject = configSubjects.get(channelId);
        if (null != subject) {
            YLog.info(TAG, "onUpdateVideoLayoutConfig subscribe config");
            subject.onNext(layoutConfig);
        }
    }

    @Override
    public void onStateChanged(ChannelState channelState) {

        // A subject is made only when none exists for the sid, so a repeated entering event keeps
        // the cached config.
        if (ChannelState.ENTERING_CHANNEL.equals(channelState)) {
            long currentSid = getChannelId();
            YLog.infoFormat(TAG, "onChannelStateChange: entering channel sid:%d", currentSid);
            if (0 != currentSid && !configSubjects.containsKey(currentSid)) {
                configSubjects.put(currentSid, BehaviorSubject.<VideoLayoutConfig>create());
                // channelstateChanged and activityResumed
                subscribeVideoLayoutConfig();
            }
        }

        if (ChannelState.IN_CHANNEL.equals(channelState)) {
            // The previous id comes from getTopAsid. For example, with previous 100 and current
            // 200, a subject or subscription still keyed by 100 is re-keyed to 200 unless 200
            // already has its own.
            long previousSid = getPreviousChannelId();
            long currentSid = getChannelId();

            if (previousSid == currentSid) {
                return;
            }
            if (null == configSubjects.get(currentSid)) {
                BehaviorSubject<VideoLayoutConfig> configSubjectStandby = configSubjects.get(previousSid);
                if (null != configSubjectStandby) {
                    configSubjects.remove(previousSid);
                    configSubjects.put(currentSid, configSubjectStandby);
                }
            }

            if (null == subscriptions.get(currentSid)) {
                Disposable subscribeStandby = subscriptions.get(previousSid);
                if (null != subscribeStandby) {
                    subscriptions.remove(previousSid);
                    subscriptions.put(currentSid, subscribeStandby);
                }
            }
        }

        if (ChannelState.LEAVING_CHANNEL.equals(channelState)) {
            final long currentChannelId = getChannelId();
            YLog.infoFormat(TAG, "onChannelStateChange: leaving channel sid:%d", currentChannelId);
            if (0 != currentChannelId) {
                // The subject is removed without being completed, and the subscription is
                // disposed, so no further config is parsed for the channel being left.
                configSubjects.remove(currentChannelId);
                Disposable subscription = subscriptions.remove(currentChannelId);
                if (null != subscription && !subscription.isDisposed()) {
                    YLog.info(TAG, "onChannelStateChange: subject dispose");
                    subscription.dispose();
                }
            }
        }
    }

    private void registerActivityLifecycle() {
        if (null == activityLifecycleCallbacks) {
            activityLifecycleCallbacks = new ActivityLifecycleAdapter() {
                @Override
                public void onActivityResumed(Activity activity) {
                    handleActivityResumed(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    handleActivityDestroyed(activity);
                }
            };
            // Registering at application level delivers every activity's resume and destroy
            // events, including those of activities that never set a parent view.
            ApplicationHolder.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    /**
     * Called on the UI thread after the parent view has been laid out, so getWidth() and getHeight() are set.
     */
    private void onVideoParentViewSizePrepared(Activity currentActivity, ViewGroup videoLayoutParentParentView) {
        // The activity may have finished between post and run; if it is rejected here, no size is
        // stored and no subscription is made.
        if (!ActivityValidator.isValid(currentActivity)) {
            YLog.errorFormat(TAG, "onVideoParentViewSizePrepared: currentActivity invalid:%s", currentActivity);
            return;
        }
        YLog.infoFormat(TAG, "onVideoParentViewSizePrepared: currentActivity:%s", currentActivity);
        VideoParentViewSize videoParentViewSize = new VideoParentViewSize();
        videoParentViewSize.width = videoLayoutParentParentView.getWidth();
        videoParentViewSize.height = videoLayoutParentParentView.getHeight();
        parentViewSizes.put(currentActivity.toString(), videoParentViewSize);

        // The newly measured size becomes current even if another activity's size was current
        // before.
        setCurrentVideoParentView(videoParentViewSize);

        // mainly for subscribeVideoLayoutConfig
        subscribeVideoLayoutConfig();
    }

    private void handleActivityResumed(Activity activity) {
        String token = activity.toString();
        // Only activities that went through setVideoParentView have a size; for any other
        // activity, the current size and token stay as they were.
        final VideoParentViewSize videoParentViewSize = parentViewSizes.get(token);
        if (null != videoParentViewSize) {
            setCurrentVideoParentView(videoParentViewSize);
            YLog.infoFormat(TAG, "onActivityResumed: videoParentViewSize:%s", videoParentViewSize);
            TokenStore.getInstance().setToken(token);

            // mainly for subscribeVideoLayoutConfig
            subscribeVideoLayoutConfig();
        }
    }


    private void handleActivityDestroyed(Activity activity) {
        String token = activity.toString();
        // Both the size and the holder's layouts for this token are dropped, but
        // currentVideoParentView is not reset and may still refer to this size.
        VideoParentViewSize videoParentViewSize = parentViewSizes.remove(token);
        if (null != videoParentViewSize) {
            YLog.infoFormat(TAG, "onActivityDestroyed: removed videoParentViewSize:%s", videoParentViewSize);
            VideoLayoutsHolder.getInstance().clearLayouts(token);
        }
    }

    private void subscribeVideoLayoutConfig() {
        // This is the token set by setVideoParentView or by the last resumed activity that has a
        // size.
        final String currentActivity = TokenStore.getInstance().getToken();
        final long channelId = getChannelId();
        YLog.infoFormat(TAG, "subscribeVideoLayoutConfig() currentActivity:%s, channelId:%d", currentActivity, channelId);

        // valid state check
        if (null == currentActivity || 0 == channelId) {
            // With no token or no channel there is nothing to subscribe to yet; a later channel,
            // view or resume event calls this again.
            return;
        }

        // A size with a zero side means the parent view has not been measured, and subscribing
        // waits for onVideoParentViewSizePrepared.
        if (null == currentVideoParentView || !currentVideoParentView.isValid()) {
            YLog.infoFormat(TAG, "subscribeVideoLayoutConfig: parent size not valid:%s", currentVideoParentView);
            return;
        }


        BehaviorSubject<VideoLayoutConfig> subject = configSubjects.get(channelId);
        if (null != subject) {
            YLog.info(TAG, "subscribeVideoLayoutConfig: subscribe");
            // A BehaviorSubject replays its latest value to a new subscriber, so a config that
            // arrived earlier is parsed at once against the current size.
            Disposable subscription = subject.subscribe(new Consumer<VideoLayoutConfig>() {
                @Override
                public void accept(VideoLayoutConfig videoLayoutConfig) throws Exception {
                    parseVideoConfig(videoLayoutConfig);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    YLog.errorFormat(TAG, "subscribeVideoLayoutConfig failed:", throwable);
                }
            });
            // drop the earlier subscription so each config is parsed only once
            Disposable previousSubscription = subscriptions.get(channelId);
            if (null != previousSubscription && !previousSubscription.isDisposed()) {
                previousSubscription.dispose();
            }
            subscriptions.put(channelId, subscription);
        }
    }


    private void parseVideoConfig(VideoLayoutConfig configInfo) {

        if (null != currentVideoParentView && currentVideoParentView.isValid()) {
            // The size is written into the config object itself, and the subject caches that same
            // instance, so later replays carry the size stamped here until it is overwritten.
            configInfo.videoParentWidth = currentVideoParentView.width;
            configInfo.videoParentHeight = currentVideoParentView.height;
        } else {
            // Without a valid size the config is still parsed, keeping whatever parent width and
            // height it already held.
            YLog.errorFormat(TAG, "parseVideoConfig: invalid video parent view, mCurrentVideoParentView:%s", currentVideoParentView);
        }

        // delegate to parsers to parse video config.
        AbstractVideoLayoutParser parser = null;
        // For example, with parsers [P1, P2] that both accept, only P1 runs; the break limits each
        // config to one parser.
        for (AbstractVideoLayoutParser _parser : parsers) {
            if (_parser.canParse(configInfo)) {
                parser = _parser;
                YLog.infoFormat(TAG, "parseVideoConfig() intercepted parser: %s, config: %s", parser, configInfo);
                parser.updateVideoLayout(configInfo);
                break;
            }
        }

        if (null == parser) {
            YLog.errorFormat(TAG, "parseVideoConfig() no parser intercept, config: %s", configInfo);
        }
    }


    private void setCurrentVideoParentView(VideoParentViewSize videoViewSize) {
        YLog.infoFormat(TAG, "setCurrentVideoParentView: currentVideoParentView:%s", videoViewSize);
        currentVideoParentView = videoViewSize;
    }

    /**
     * 0 means there is no channel info, and callers treat 0 as not being in a channel.
     */
    private long getChannelId() {
        ChannelInfo component = LiveChannelManager.getInstance().getChannelInfo();
        return null != component ? component.getTopSid() : 0;
    }

    /**
     * Uses the same zero fallback as getChannelId; onStateChanged looks up entries that may still
     * be stored under this id.
     */
    private long getPreviousChannelId() {
        ChannelInfo component = LiveChannelManager.getInstance().getChannelInfo();
        return null != component ? component.getTopAsid() : 0;
    }
}
