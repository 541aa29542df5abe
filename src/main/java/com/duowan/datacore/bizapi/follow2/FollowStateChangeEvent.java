/*
 * Carries a follow-state change for one user id, with following true when that user is now
 * followed.
 */
package com.duowan.datacore.bizapi.follow2;

/**
 * 订阅状态变更
 */
public class FollowStateChangeEvent {

    public FollowStateChangeEvent(long uid, boolean isFollowing) {
        this.uid = uid;
        this.following = isFollowing;
    }

    public long uid;
    public boolean following;

    @Override
    public String toString() {
        return "FollowStateChangeEvent{" +
                "uid=" + uid +
                ", isFollowing=" + following +
                '}';
    }
}
