/*
 * Keeps a set of groups and mirrors changes into the shared SubscribHandler singleton. Adding
 * groups re-registers every held group and runs execute; removing groups unregisters only the
 * removed ones and runs execute. Equality and hash come from the group set, so two players holding
 * the same groups are equal.
 */
package com.yy.yylivekit.audience;

import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.model.GroupInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * 声音电台播放器
 *
 */

public class RadioPlayer {

    /**
     * 电台群组
     */
    private final Set<GroupInfo> groupSet = new HashSet<>();

    public void addGroupInfo(Set<GroupInfo> groupInfoList) {
        AppLogger.debug("YLK", "addGroupInfo | registerGroup:" + groupInfoList);
        groupSet.addAll(groupInfoList);
        // Re-registers every held group, not only the new ones; the handler's set ignores repeats.
        play();
    }

    public void removeGroupInfo(Set<GroupInfo> groupInfoList) {
        AppLogger.debug("YLK", "removeGroupInfo | unregisterGroup:" + groupInfoList);
        groupSet.removeAll(groupInfoList);
        // Unregisters every group passed in, including ones this player did not hold.
        stop(groupInfoList);
    }

    public void play() {
        AppLogger.debug("YLK", "play | registerGroup:" + groupSet);
        for (GroupInfo groupInfo : groupSet) {
            SubscribHandler.instance.registerGroup(groupInfo);
        }
        SubscribHandler.instance.execute();
    }

    public void stop() {
        stop(groupSet);
    }

    public void release() {
        AppLogger.debug("YLK", "release RadioPlayer!");
        // Only the local set is cleared; the groups stay registered in SubscribHandler until stop
        // or removeGroupInfo unregisters them.
        groupSet.clear();
    }

    public boolean isContain(Set<GroupInfo> groupSet){
        // True only when the two sets are exactly equal, not when one contains the other.
        return this.groupSet.equals(groupSet);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RadioPlayer that = (RadioPlayer) o;

        return groupSet.equals(that.groupSet);
    }

    @Override
    public int hashCode() {
        // The hash changes whenever groups are added or removed, so a player stored in a hashed
        // collection can no longer be found after such a change.
        return groupSet.hashCode();
    }

    private void stop(Set<GroupInfo> groupInfoList) {
        AppLogger.debug("YLK", "stop | unRegisterGroup>:" + groupInfoList);
        for (GroupInfo groupInfo : groupInfoList) {
            SubscribHandler.instance.unRegisterGroup(groupInfo);
        }
        SubscribHandler.instance.execute();
    }
}
