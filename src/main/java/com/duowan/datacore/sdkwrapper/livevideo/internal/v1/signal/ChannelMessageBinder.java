/*
 * Exposes static add/remove pairs that file each typed SignalCallbacks listener under its matching
 * ChannelMessageType key in the shared ChannelMessageCenter singleton, so callers never pick the
 * key themselves. The parameter type of each method fixes the key it reaches, so a chat listener
 * cannot be filed under the join key by mistake. Each remove names the same key as its add, so a
 * listener must be removed through the method paired with the one that added it.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal;

public class ChannelMessageBinder {

    public static void addJoinListener(SignalCallbacks.JoinListener listener) {
        ChannelMessageCenter.getInstance().addChannelListener(ChannelMessageType.JOIN_RES, listener);
    }

    /**
     * Removal goes through JOIN_RES just as the add does, so a JoinListener can only be removed
     * through this method.
     */
    public static void removeJoinListener(SignalCallbacks.JoinListener listener) {
        ChannelMessageCenter.getInstance().removeChannelListener(ChannelMessageType.JOIN_RES, listener);
    }

    /******************************** 订阅 ********************************/
    public static void addOnlineCountListener(SignalCallbacks.OnlineCountListener listener) {
        ChannelMessageCenter.getInstance().addChannelListener(ChannelMessageType.ONLINE_COUNT, listener);
    }

    public static void removeOnlineCountListener(SignalCallbacks.OnlineCountListener listener) {
        ChannelMessageCenter.getInstance().removeChannelListener(ChannelMessageType.ONLINE_COUNT, listener);
    }

    /**
     * ChatMessageManagerImpl calls this from its constructor and has no call to removeChatListener
     * in its own code, so its registration lasts as long as that instance.
     */
    public static void addChatListener(SignalCallbacks.ChatListener listener) {
        ChannelMessageCenter.getInstance().addChannelListener(ChannelMessageType.CHAT, listener);
    }

    public static void removeChatListener(SignalCallbacks.ChatListener listener) {
        ChannelMessageCenter.getInstance().removeChannelListener(ChannelMessageType.CHAT, listener);
    }

    public static void addTuoRenListener(SignalCallbacks.TuoRenListener listener) {
        ChannelMessageCenter.getInstance().addChannelListener(ChannelMessageType.TUOREN, listener);
    }

    public static void removeTuoRenListener(SignalCallbacks.TuoRenListener listener) {
        ChannelMessageCenter.getInstance().removeChannelListener(ChannelMessageType.TUOREN, listener);
    }

    public static void addMultiKickListener(SignalCallbacks.MultiKickListener listener) {
        ChannelMessageCenter.getInstance().addChannelListener(ChannelMessageType.MULTI_KICK, listener);
    }

    public static void removeMultiKickListener(SignalCallbacks.MultiKickListener listener) {
        ChannelMessageCenter.getInstance().removeChannelListener(ChannelMessageType.MULTI_KICK, listener);
    }

    public static void addKickOffListener(SignalCallbacks.KickOffListener listener) {
        ChannelMessageCenter.getInstance().addChannelListener(ChannelMessageType.KICKOFF, listener);
    }

    public static void removeKickOffListener(SignalCallbacks.KickOffListener listener) {
        ChannelMessageCenter.getInstance().removeChannelListener(ChannelMessageType.KICKOFF, listener);
    }
}
