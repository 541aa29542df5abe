/*
 * Singleton that forwards MessageListener add and remove calls to ChatMessageManagerImpl's own
 * instance rather than to a LiveKitFactory product. getInstance returns it typed as
 * ChatMessageListenerRegistry, so callers reach only the two registration methods.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.channel.message;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.chat.ChatMessageListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.chat.ChatMessageManagerImpl;

public class MessageWrapper implements ChatMessageListenerRegistry {
    private ChatMessageListenerRegistry delegate;
    @Override
    public void addListener(MessageListener messageListener) {
        delegate.addListener(messageListener);
    }

    @Override
    public void removeListener(MessageListener messageListener) {
        delegate.removeListener(messageListener);
    }

    private MessageWrapper(){
        // The delegate is fetched once, at construction.
        this.delegate = ChatMessageManagerImpl.getInstance();
    }
    public static ChatMessageListenerRegistry getInstance(){
        return Holder.INSTANCE;
    }

    private static final class Holder{
        private static final MessageWrapper INSTANCE = new MessageWrapper();
    }
}
