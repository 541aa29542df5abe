/*
 * Chat text arrives through onReceiveChatMessage, and each chat becomes one DanmuChannelMessage.
 * Plain text is sent at once; XML is sent only after an async lookup of the first attribute of the
 * txt node, whose result returns through onAttributeResult. State changes from StateWrapper drive
 * the subscribe and unsubscribe calls to SignalManager for the one service type in
 * chatServiceTypes. Both dispatch paths read the same listener list at the moment they send.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.chat;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.message.MessageListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveChatInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.ChannelMessageBinder;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.SignalCallbacks;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.SignalManager;
import com.duowan.framework.danmu.message.DanmuChannelMessage;
import com.duowan.framework.xml.PullXmlAttributesFinder;
import com.duowan.framework.xml.XmlAttributesCallback;
import com.duowan.framework.xml.XmlAttributesFinder;
import com.duowan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.yy.com.ylog.YLog;

/**
 * Singleton bridge that forwards incoming chat as DanmuChannelMessage to registered
 * MessageListeners. It follows channel state so the chat service is subscribed only while in a
 * channel.
 */
public class ChatMessageManagerImpl implements ChannelStateListener, SignalCallbacks.ChatListener,
        ChatMessageListenerRegistry,XmlAttributesCallback {

    private static final String TAG = "ChatMessageManagerImpl";

    private List<MessageListener> chatListeners = new ArrayList<>();

    private XmlAttributesFinder xmlParser = new PullXmlAttributesFinder();

    /**
     * One-element array built once and reused for both subscribe and unsubscribe, so the two
     * requests always name the same service type.
     */
    private int[] chatServiceTypes = new int[1];

    private static final class InstanceHolder {
        private static final ChatMessageManagerImpl instance = new ChatMessageManagerImpl();
    }

    /**
     * Runs once, through the holder class, on the first getInstance call. Only from then on does
     * this object get chat and channel-state callbacks, so chat that arrives earlier never reaches
     * these listeners.
     */
    private ChatMessageManagerImpl() {
        chatServiceTypes[0] = 31;

        ChannelMessageBinder.addChatListener(this);
        StateWrapper.getInstance().addListener(this);
    }

    @Override
    public void addListener(MessageListener listener) {
        chatListeners.add(listener);
    }

    @Override
    public void removeListener(MessageListener listener) {
        chatListeners.remove(listener);
    }

    public static ChatMessageListenerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onStateChanged(ChannelState state) {
        // All other states are ignored, so a subscription made on entering a channel stays in
        // place until a LEAVING_CHANNEL state arrives.
        if (ChannelState.IN_CHANNEL.equals(state)) {
            YLog.info(TAG, "onChannelStateChange: subscribe mChatSvcType");
            SignalManager.getInstance().subscribeService(chatServiceTypes);
        } else if (ChannelState.LEAVING_CHANNEL.equals(state)) {
            YLog.info(TAG, "onChannelStateChange: unSubscribe mChatSvcType");
            SignalManager.getInstance().unsubscribeService(chatServiceTypes);
        }
    }

    @Override
    public void onReceiveChatMessage(LiveChatInfo chatInfo) {
        YLog.verbose(TAG, "onReceiveChatMessage: chatInfo:%s", chatInfo);
        if (chatInfo == null || chatInfo.text == null) {
            YLog.info(TAG, "onReceiveChatMessage: null chatInfo.text");
            return;
        }

        // With no listeners registered, the message is dropped before any XML parsing starts.
        if (chatListeners.size() > 0){
            // Plain text such as "hello" becomes a message with content "hello". One instance is
            // shared by every listener, so a listener that edits it changes what later listeners
            // see.
            if (!chatInfo.text.startsWith("<?xml")) {
                DanmuChannelMessage message = new DanmuChannelMessage();
                message.content = chatInfo.text;

                for (MessageListener listener : chatListeners){
                    listener.onMessage(message);
                }
            } else {
                // XML 消息：异步取 txt 节点的属性，结果在 onAttributeResult 中分发
                xmlParser.getXmlNodeAttributeAsync(
                        chatInfo.text,
                        "txt",
                        0,
                        this);
            }
        }
    }

    /**
     * Map-based results are ignored; XML chat is sent only through onAttributeResult.
     */
    @Override
    public void onAttributesResult(String xml, String nodeTag, Map<String, String> attributes) {

    }

    @Override
    public void onAttributeResult(String xml, String nodeTag, int attributeIndex, String attributeValue) {
        YLog.verbose(TAG, "onNodeAttributeFound: xml:%s, nodeTag:%s, attributeIndex:%d, attributeValue:%s",
                xml, nodeTag, attributeIndex, attributeValue);

        // A missing or empty attribute sends nothing. The listener list is read when the async
        // result arrives, so the listeners present at that moment are the ones called, not those
        // present when the chat came in.
        if (!StringUtils.isNullOrEmpty(attributeValue)){
            DanmuChannelMessage message = new DanmuChannelMessage();
            message.content = attributeValue;
            for (MessageListener listener : chatListeners){
                listener.onMessage(message);
            }
        }
    }
}
