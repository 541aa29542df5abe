/*
 * Carries a join failure's code and message to each event handler's onJoinFailed when
 * YLKLive.notifyHandlers dispatches it.
 */
package com.yy.yylivekit;

import com.yy.yylivekit.model.LiveEventHandler;

final class JoinFailureAction implements YLKLive.HandlerAction {

    final JoinCallbackImpl owner;

    final int code;

    final String message;

    JoinFailureAction(JoinCallbackImpl owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void dispatch(LiveEventHandler handler) {
        handler.onJoinFailed(code, message);
    }
}
