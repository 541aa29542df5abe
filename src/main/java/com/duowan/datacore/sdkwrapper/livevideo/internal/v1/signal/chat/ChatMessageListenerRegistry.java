/*
 * Narrow view of ChatMessageManagerImpl through which callers can only add or remove
 * MessageListeners.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.chat;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.message.MessageListener;

public interface ChatMessageListenerRegistry {
    void addListener(MessageListener listener);
    void removeListener(MessageListener listener);
}
