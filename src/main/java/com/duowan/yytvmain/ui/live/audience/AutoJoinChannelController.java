/*
 * Ties channel membership to an activity's lifecycle. The constructor builds a lifecycle handler
 * for the context and attaches one callback object to it. On each resume, that callback joins the
 * channel set through setChannel. When the activity is destroyed, it leaves the channel. release()
 * lets the handler go once the controller is no longer needed.
 */
package com.duowan.yytvmain.ui.live.audience;

import android.app.Activity;
import android.content.Context;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleEventHandler;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleAdapter;

import tv.yy.com.ylog.YLog;

/**
 * 页面回到前台时加入频道，页面销毁时退出频道
 */
public class AutoJoinChannelController {

    private static final String TAG = "AutoJoinChannelController";

    /**
     * Delivers activity lifecycle events for the context given to the constructor to the callbacks
     * below.
     */
    private ActivityLifecycleEventHandler lifecycleRegistrar;
    private ActivityLifecycleAdapter lifecycleCallbacks;
    /**
     * Both ids start at 0 and are read only when a resume arrives, not when setChannel is called.
     */
    private long channelSid;
    private long channelSubSid;

    public AutoJoinChannelController(Context context) {
        lifecycleRegistrar = new ActivityLifecycleEventHandler(context);
        registerActivityLifecycle();
    }

    /**
     * Call before the activity resumes; a resume that comes first joins with ids 0 and 0. Later
     * changes take effect on the next resume.
     */
    public void setChannel(long sid, long subSid) {
        channelSid = sid;
        channelSubSid = subSid;
    }

    public void release() {
        lifecycleRegistrar.release();
    }

    /**
     * The callback object is built once, but the listener is set on every call, so calling this
     * again reattaches the same callbacks.
     */
    private void registerActivityLifecycle() {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityLifecycleAdapter() {
                @Override
                public final void onActivityResumed(Activity activity) {
                    YLog.debug(TAG, "onActivityResumed activity:%s joinChannel mSid:%d, mSubSid:%d", activity, channelSid, channelSubSid);
                    // Every resume issues a fresh join, including returns from the background,
                    // with the ids current at that moment.
                    ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(channelSid, channelSubSid));
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                    YLog.debug(TAG, "onActivityDestroyed activity:%s leaveChannel mSid:%d, mSubSid:%d", activity, channelSid, channelSubSid);
                    // Leaves without ids, so it drops whatever channel the wrapper currently
                    // holds, not necessarily the one set here.
                    ChannelWrapper.getInstance().leaveChannel();
                }
            };
            YLog.info(TAG, "registerActivityLifecycle");
        }
        lifecycleRegistrar.setListener(lifecycleCallbacks);
    }
}
