/*
 * Cleanup step that leaves the media engine's channel when the cleanup stack is flushed.
 */
package com.yy.yylivekit;

final class LeaveMediaTask implements Runnable {

    final JoinCallbackImpl owner;

    LeaveMediaTask(JoinCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.live.mediaEngine.leaveChannel();
    }

}
