package com.duowan.datacore.sdkwrapper.livevideo.api.channel.message;

import com.duowan.framework.danmu.message.ChannelDanMuMessage;

/**
 * Registered through MessageWrapper. Receives ChannelDanMuMessage objects from its delegate.
 */
public interface MessageListener {
    void onMessage(ChannelDanMuMessage channelDanMuMessage);
}
