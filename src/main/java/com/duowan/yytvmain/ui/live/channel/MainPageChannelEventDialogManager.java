/*
 * A main-page variant of the common dialog manager: it shows the same channel messages but never
 * finishes the activity, and it joins without asking when another instance would be kicked. Its
 * dialogs get no listener, so OK only closes the message. canShowDialog adds a paused check,
 * driven by the lifecycle callbacks the base class already receives. Events that arrive while the
 * page is paused produce no dialog, and no join for the multi-kick case, and they are not replayed
 * on resume.
 */
package com.duowan.yytvmain.ui.live.channel;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickNotifyInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.KickOffNotifyInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickInfo;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseActivity;
import com.duowan.yytvmain.ui.dialog.OkDialog;
import com.duowan.yytvmain.ui.live.channel2.ChannelMessages;

import tv.yy.com.ylog.YLog;

/**
 * 主页面的频道事件对话框通知，页面暂停时不显示
 */
public class MainPageChannelEventDialogManager extends ChannelEventCommonDialogManager {
    private static final String TAG20 = "MainPageChannelEventDialogManager";

    /**
     * False until the first pause callback; updated by the overridden lifecycle methods below.
     */
    private boolean mActivityPaused;

    public MainPageChannelEventDialogManager(@NonNull BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onJoinFailed(int code) {
        YLog.i(TAG20, "onChannelFail code:%d, activity:%s", code, mActivity);
        if (canShowDialog()) {
            // No listener is passed, so unlike the base class nothing finishes the main page after
            // a join failure.
            mDialogManager.show(new OkDialog(ChannelMessages.getJoinErrorMessage(mActivity, code), false, false, false, null));
        }
    }

    /**
     * 加入频道会踢出另一个实例时回调, 直接加入并踢出其他实例
     *
     * @param willKickOtherCaseInfo 表示在加入频道之前会踢出另一个实例
     */
    @Override
    public void onMultiKick(final MultiKickInfo willKickOtherCaseInfo) {
        if (canShowDialog()) {
            YLog.i(TAG20, "onChannelWillKickOther: willKickOtherCaseInfo:%s", willKickOtherCaseInfo);
            // Skips the confirmation dialog, but the join is still gated by canShowDialog, so a
            // multi-kick that arrives while paused is dropped without joining.
            joinChannelAndKickOther(willKickOtherCaseInfo);
        }
    }

    /**
     * 如果频道内有多个实例的话，则会踢出其他除自己的实例的通知. 请参考 {@link KickOffNotifyInfo}
     *
     * @param multiKickNotifyInfo 详见{@link MultiKickNotifyInfo}
     */
    @Override
    public void onMultiKickNotify(MultiKickNotifyInfo multiKickNotifyInfo) {
        if (canShowDialog()) {
            String message = mActivity.getString(R.string.str_other_client_has_join);
            // Same fixed message as the base class, but with no listener, so the page stays open.
            mDialogManager.show(new OkDialog(message, false, false, false, null));
        }
    }

    /**
     * 由于频道事件而被踢下频道, 详见 {@link KickOffNotifyInfo}
     *
     * @param isForeground             true: 业务使用方在拿到此回调后可以选择展示被踢原因等信息 false: 不能展示 UI, 当前页面处于非前台状态
     * @param channelKickOffNotifyInfo 详细信息 {@link KickOffNotifyInfo}
     */
    @Override
    public void onKickOff(boolean isForeground, KickOffNotifyInfo channelKickOffNotifyInfo) {
        if (!canShowDialog()) {
            return;
        }

        if (channelKickOffNotifyInfo == null) {
            YLog.w(TAG20, "onChannelKickOff: null channelKickOffNotifyInfo");
            return;
        }

        if (isForeground) {
            final String message = ChannelMessages.getKickOffMessage(mActivity,
                    channelKickOffNotifyInfo.getKickType(), channelKickOffNotifyInfo.getReason());
            // Shown without a listener; the page stays open after OK.
            mDialogManager.show(new OkDialog(message, false, false, false, null));
        }
    }

    @Override
    boolean canShowDialog() {
        // The paused check comes first, so the base checks run only while the page is not paused.
        return !mActivityPaused && super.canShowDialog();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Calls super so that the base adapter's handling still runs before the flag changes.
        super.onActivityResumed(activity);
        mActivityPaused = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // From here on canShowDialog returns false until the next resume.
        mActivityPaused = true;
    }
}
