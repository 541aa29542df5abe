/*
 * Receives the media-switch result for one join attempt. On success it joins the media channel,
 * registers a leave step with cleanup, notifies handlers and marks the live Joined. On failure it
 * resets state and reports code 1.
 */
package com.yy.yylivekit;

import com.yy.yylivekit.a.AppLogger;

final class JoinCallbackImpl implements YLKLive.JoinCallback {
    final YLKLive live;

    JoinCallbackImpl(YLKLive live) {
        this.live = live;
    }

    @Override
    public void onSwitchResult(boolean success) {

        if (success) {

            AppLogger.info(YLKLive.TAG, "YLKLive | joinMedia");

            live.mediaEngine.joinChannel(live.channel.top, live.channel.sub);

            // 加一个离开媒体的操作。
            live.cleanup.push("leaveMedia", new LeaveMediaTask(this));

            live.notifyHandlers(new JoinSuccessAction(this));
            live.setState(YLKLive.State.Joined);

        } else {

            joinFailed(1, "新媒体系统切换失败");
            return;
        }

    }

    void joinFailed(int code, String errMsg) {
        // The flush runs first, so the uid and channel that join stored are cleared before
        // handlers hear of the failure.
        live.resetState(null);

        live.notifyHandlers(new JoinFailureAction(this, code, errMsg));
    }
}
