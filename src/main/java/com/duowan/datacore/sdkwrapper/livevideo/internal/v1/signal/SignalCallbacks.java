/*
 * Declares the typed callback interfaces, all extending Listener, that ChannelMessageBinder files
 * under ChannelMessageType keys. Each interface has one callback, except JoinListener, which
 * splits success from failure.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveChatInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.OnlineCountInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.listener.Listener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.KickOffNotifyInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.TopSidAware;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.TuoRenInfo;

/**
 * 消息回调相关接口
 */
public interface SignalCallbacks {

    interface JoinListener extends Listener {

        /**
         * Both join callbacks carry the ChannelInfo, so a listener can tell which channel the
         * outcome belongs to.
         */
        void onJoinSucceeded(int timeConsumed, ChannelInfo channelInfo);

        void onJoinFailed(int err, ChannelInfo channelInfo);
    }

    /**
     * 在线观众回调
     */
    interface OnlineCountListener extends Listener {

        void onOnlineCount(OnlineCountInfo onlineCount);
    }

    /**
     * 聊天信息回调
     */
    interface ChatListener extends Listener {

        void onReceiveChatMessage(LiveChatInfo chatInfo);
    }

    /**
     * 托人消息回调
     */
    interface TuoRenListener extends Listener {

        void onTuoRen(TuoRenInfo ntfInfo);
    }

    /**
     * 多频道踢人通知回调
     */
    interface MultiKickListener extends Listener {

        /**
         * The parameter is typed as TopSidAware rather than a concrete class, so either
         * MultiKickInfo or MultiKickNotifyInfo may be passed here; a listener must cast before
         * reading anything beyond the top channel id.
         */
        void onMultiKick(TopSidAware kickInfo);
    }

    /**
     * 踢人代码回调
     */
    interface KickOffListener extends Listener {

        void onKickOff(KickOffNotifyInfo kickInfo);
    }
}
