/*
 * Shows dialogs for channel join failures, multi-instance kicks and kick-offs, and closes the
 * activity once the user confirms them. The constructor adds this object as a listener on the
 * ListenerWrapper, EventWrapper and CallbackWrapper singletons and hooks it into the activity's
 * lifecycle. onActivityDestroyed removes it from all three, so until then those registrations keep
 * the activity reachable. Every dialog path first checks canShowDialog, which subclasses override
 * to add conditions. When joining would kick another instance, the user's OK joins again through
 * joinChannelAndKickOther, which passes along the kick context it received.
 */
package com.duowan.yytvmain.ui.live.channel;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.signal.ListenerWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.signal.CodeListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.event.EventWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.event.EventListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.callback.CallbackWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.callback.CallbackListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleEventHandler;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleAdapter;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util.ActivityValidator;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickNotifyInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.KickOffNotifyInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickInfo;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseActivity;
import com.duowan.yytvmain.ui.DialogManager;
import com.duowan.yytvmain.ui.dialog.OkCancelDialog;
import com.duowan.yytvmain.ui.dialog.OkCancelListener;
import com.duowan.yytvmain.ui.dialog.OkDialog;
import com.duowan.yytvmain.ui.dialog.OkListener;
import com.duowan.yytvmain.ui.live.channel2.ChannelMessages;

import tv.yy.com.ylog.YLog;

/**
 * 通验用于显示频道事件对话框，所有的对话框都是交由dialog manager管理， 由于manager可能还持有比如activity等强引用，一定要注意及时反注册
 */
public class ChannelEventCommonDialogManager extends ActivityLifecycleAdapter
        implements CodeListener, EventListener, CallbackListener {
    private static final String TAG = "ChannelEventCommonDialogManager";

    /**
     * Activity whose dialog manager is used and which the OK and Cancel handlers finish; it is
     * held until the destroy callback unregisters this object.
     */
    BaseActivity mActivity;
    /**
     * Read from the activity once in the constructor and never refreshed; canShowDialog treats a
     * null value as a reason to show nothing.
     */
    DialogManager mDialogManager;

    public ChannelEventCommonDialogManager(@NonNull BaseActivity activity) {
        mActivity = activity;
        mDialogManager = mActivity.getDialogManager();

        // From here until onActivityDestroyed the three wrapper singletons hold this object, and
        // through it the activity.
        registerChannelListeners();
        // Routes the activity's lifecycle callbacks to this adapter, which is the only path by
        // which onActivityDestroyed gets to unregister the channel listeners.
        new ActivityLifecycleEventHandler(activity).setListener(this);
    }

    /**
     * 频道进入失败回调
     *
     * @param code 失败原因
     */
    @Override
    public void onJoinFailed(int code) {
        YLog.i(TAG, "onChannelFail code:%d, activity:%s", code, mActivity);
        if (canShowDialog()) {
            // The message is chosen from the failure code by ChannelMessages; because the join
            // failed, OK closes the page rather than leaving it without a channel.
            mDialogManager.show(new OkDialog(ChannelMessages.getJoinErrorMessage(mActivity, code), false, false, false,
                    new OkListener() {
                        @Override
                        public void onOkClick() {
                            // Checked again at click time because the activity can become invalid
                            // between showing the dialog and the user pressing OK.
                            if (isActivityValid()) {
                                mActivity.finish();
                            }
                        }
                    }));
        }
    }

    /**
     * 加入频道会踢出另一个实例时回调, 由用户确认是否继续加入
     *
     * @param willKickOtherCaseInfo 表示在加入频道之前会踢出另一个实例
     */
    @Override
    public void onMultiKick(final MultiKickInfo willKickOtherCaseInfo) {
        if (canShowDialog()) {
            // OK joins again and kicks the other instance; Cancel leaves the page without joining.
            mDialogManager.show(new OkCancelDialog(mActivity.getString(R.string.str_kick_other_client), false,
                new OkCancelListener() {
                    @Override
                    public void onOkClick() {
                        YLog.i(TAG, "onChannelWillKickOther onOk, mActivity:%s", mActivity);
                        // Uses the info captured when the prompt was shown, so the join carries
                        // that prompt's kick context.
                        joinChannelAndKickOther(willKickOtherCaseInfo);
                    }

                    @Override
                    public void onCancelClick() {
                        YLog.i(TAG, "onChannelWillKickOther onCancel, mActivity:%s", mActivity);
                        if (isActivityValid()) {
                            mActivity.finish();
                        }
                    }
                }));
        }
    }

    /**
     * 如果频道内有多个实例的话，则会踢出其他除自己的实例的通知. 请参考 {@link KickOffNotifyInfo}
     *
     * @param info 详见{@link MultiKickNotifyInfo}
     */
    @Override
    public void onMultiKickNotify(final MultiKickNotifyInfo info) {
        if (canShowDialog()) {
            // The message is a fixed string resource; nothing from info is shown.
            showExitDialog(mActivity.getString(R.string.str_other_client_has_join));
        }
    }

    /**
     * 由于频道事件而被踢下频道, 详见 {@link KickOffNotifyInfo}
     *
     * @param isForeground             true: 业务使用方在拿到此回调后可以选择展示被踢原因等信息 false: 不能展示 UI, 当前页面处于非前台状态
     * @param channelKickOffNotifyInfo 详细信息 {@link KickOffNotifyInfo}
     */
    @Override
    public void onKickOff(boolean isForeground, final KickOffNotifyInfo channelKickOffNotifyInfo) {
        // The display check runs before the null check, so a null info on an invalid activity
        // returns without the warning log.
        if (!canShowDialog()) {
            return;
        }

        if (channelKickOffNotifyInfo == null) {
            YLog.w(TAG, "onChannelKickOff: null channelKickOffNotifyInfo");
            return;
        }

        // When not in the foreground, nothing is shown and nothing is kept for later.
        if (isForeground) {
            final String message = ChannelMessages.getKickOffMessage(mActivity,
                    channelKickOffNotifyInfo.getKickType(), channelKickOffNotifyInfo.getReason());
            showExitDialog(message);
        }
    }

    /**
     * 显示提示对话框，确认后关闭当前页面
     */
    private void showExitDialog(final String message) {
        YLog.i(TAG, "exitChannelDialogByStr:%s, activity:%s", message, mActivity);
        // Shared by the multi-kick notice and the kick-off path: OK finishes the activity if it is
        // still valid.
        mDialogManager.show(new OkDialog(message, false, false, false, new OkListener() {
            @Override
            public void onOkClick() {
                if (isActivityValid()) {
                    mActivity.finish();
                }
            }
        }));
    }

    /**
     * The same object joins all three singletons, each of which delivers a different family of
     * callbacks.
     */
    private void registerChannelListeners() {
        ListenerWrapper.getInstance().addListener(this);
        EventWrapper.getInstance().addListener(this);
        CallbackWrapper.getInstance().addListener(this);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Unregisters before passing the callback on, so no channel callback reaches this object
        // after destroy.
        unregisterChannelListeners();
        super.onActivityDestroyed(activity);
    }

    private void unregisterChannelListeners() {
        // Removes this object from the same three wrappers it was added to; the order differs from
        // registration but does not matter.
        ListenerWrapper.getInstance().removeListener(this);
        CallbackWrapper.getInstance().removeListener(this);
        EventWrapper.getInstance().removeListener(this);
    }

    private boolean isActivityValid() {
        return ActivityValidator.isValid(mActivity);
    }

    /**
     * Package-private so that a subclass in this package can override it and add conditions, as
     * the main-page variant does with its pause state.
     */
    boolean canShowDialog() {
        return isActivityValid() && mDialogManager != null;
    }

    void joinChannelAndKickOther(MultiKickInfo willKickOtherCaseInfo) {
        YLog.i(TAG, "joinChannelAndKickOther: willKickOtherCaseInfo:%s", willKickOtherCaseInfo);

        // A null info only logs; no join is attempted.
        if (willKickOtherCaseInfo != null) {
            JoinChannelInfo channelInfo = new JoinChannelInfo(willKickOtherCaseInfo.getTopSid(),
                    willKickOtherCaseInfo.getSid());
            // 附带踢出其他实例所需的参数
            SparseArray<byte[]> props = new SparseArray<>();
            // Keys 1 and 2 of the join props carry, as received, the kick context from the prompt
            // and the bytes of the string "1".
            props.put(1, willKickOtherCaseInfo.getKickContext());
            props.put(2, "1".getBytes());
            channelInfo.setProps(props);
            // Uses a fresh joinChannel, not rejoinChannel, with the top sid and sid from the
            // prompt.
            ChannelWrapper.getInstance().joinChannel(channelInfo);
        }
    }
}
