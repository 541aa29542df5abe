/*
 * Reports a successful join to each handler, reading the live channel when dispatched, not when
 * created.
 */
package com.yy.yylivekit;

import com.yy.yylivekit.model.LiveEventHandler;

final class  JoinSuccessAction implements YLKLive.HandlerAction {

    final JoinCallbackImpl owner;

    JoinSuccessAction(JoinCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void dispatch(LiveEventHandler handler) {
        handler.onJoinSuccess(owner.live.channel);
    }

}
