package com.duowan.datacore.sdkwrapper.livevideo.api.channel.message;

import com.duowan.framework.danmu.message.DanmuChannelMessage;

/**
 * Registered through MessageWrapper. Receives DanmuChannelMessage objects from its delegate.
 */
public interface MessageListener {
    void onMessage(DanmuChannelMessage channelDanMuMessage);
}
