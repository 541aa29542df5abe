/*
 * Holds chat messages for display in one process-wide instance. Raw channel text goes through
 * updateCurrentChannelMessage, then appendChannelMessage, then sendChannelMessage. That last step
 * posts to a handler on the main looper, and the handler appends to channelMessages, so the list
 * only grows on the main thread. The receiving flag gates raw updates and pending-queue additions,
 * so setReceiving(true) must be called before such messages are accepted. The instance also keeps
 * a pending queue that callers drain themselves, plus two string-keyed maps of layout params.
 */
package com.duowan.datacore.danmu;

import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.widget.RelativeLayout;

import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.framework.danmu.chat.ChannelMsgRecvFilter;
import com.duowan.framework.danmu.dispatch.SafeDispatchHandler;
import com.duowan.framework.danmu.message.ChannelMessage;
import com.duowan.framework.danmu.message.DanmuChannelMessage;
import com.duowan.framework.danmu.message.RawChannelMessage;

import java.util.LinkedList;

import tv.yy.com.ylog.YLog;

public class DanMuRepository {
    public static final String TAG = "CommonDanMuRepository";
    /**
     * The cap is checked before posting and again when appending. Both checks use <=, so a message
     * is still appended at size 30 and the list can reach 31 entries.
     */
    private static final int MAX_CHANNEL_MESSAGES = 30;
    private static final int MSG_APPEND_MESSAGE = 100;
    private static DanMuRepository sInstance;
    private boolean receiving = false;
    private ChannelMsgRecvFilter store = new ChannelMsgRecvFilter();
    /**
     * Runs the normal dispatch first. It then appends only MSG_APPEND_MESSAGE posts whose payload
     * is a ChannelMessage and ignores all other messages.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper()) {
        @Override
        public final void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg != null && msg.what == MSG_APPEND_MESSAGE && msg.obj != null &&
                    msg.obj instanceof ChannelMessage) {
                ChannelMessage channelMessage = (ChannelMessage) msg.obj;
                // This recheck is the bound that holds, because several posts can be queued while
                // the list is still below the cap.
                if (channelMessages != null && channelMessages.size() <= MAX_CHANNEL_MESSAGES) {
                    channelMessages.addLast(channelMessage);
                }
            }
        }
    };
    private LinkedList<ChannelMessage> channelMessages = new LinkedList();
    private LinkedList<ChannelMessage> pendingMessages = new LinkedList();
    /**
     * The two maps are never evicted, and reset leaves them as they are.
     */
    private ArrayMap<String, RelativeLayout.LayoutParams> layoutParamsByKey = new ArrayMap();
    private ArrayMap<String, RelativeLayout.LayoutParams> otherLayoutParamsByKey = new ArrayMap();

    private DanMuRepository() {
    }

    /**
     * The instance is created lazily on the first call.
     */
    public static DanMuRepository getInstance() {
        if (sInstance == null) {
            synchronized (DanMuRepository.class) {
                if (sInstance == null) {
                    sInstance = new DanMuRepository();
                }
            }
        }
        return sInstance;
    }

    public void putLayoutParams(String msg, RelativeLayout.LayoutParams layoutParams) {
        layoutParamsByKey.put(msg, layoutParams);
    }

    public RelativeLayout.LayoutParams getLayoutParams(String msg) {
        return layoutParamsByKey.get(msg);
    }

    public void putOtherLayoutParams(String msg, RelativeLayout.LayoutParams layoutParams) {
        otherLayoutParamsByKey.put(msg, layoutParams);
    }

    public RelativeLayout.LayoutParams getOtherLayoutParams(String msg) {
        return otherLayoutParamsByKey.get(msg);
    }

    /**
     * Behaves like enqueuePendingMessage: the message is dropped when receiving is off or the
     * message is null.
     */
    public void addPendingMessage(ChannelMessage message) {
        if (!receiving || message == null || pendingMessages == null) {
            return;
        }

        pendingMessages.offer(message);
    }

    /**
     * Drops the text when receiving is off, when it is null, or when it comes from the logged-in
     * user. Only uid, time, nickname and text are copied, and the message is dropped once 30
     * messages are held.
     */
    public void updateCurrentChannelMessage(RawChannelMessage rawChanTextMsg) {
        if (!receiving) {
            return;
        }
        YLog.info(TAG, "updateCurrentChannelMessage is data isReceive =  " + receiving);

        if (rawChanTextMsg == null) {
            YLog.warn(TAG, "onChanText etSessOnText=null");
            return;
        }

        // messages sent by the logged-in user are skipped
        if (LoginAccountStore.INSTANCE.isLogined() && rawChanTextMsg.uid == LoginAccountStore.INSTANCE.getLoginUid()) {
            return;
        }

        long firstMsgRecTime = rawChanTextMsg.time;
        DanmuChannelMessage theNewestMessage = new DanmuChannelMessage();
        theNewestMessage.uid = rawChanTextMsg.uid;
        theNewestMessage.time = firstMsgRecTime;
        theNewestMessage.nickName = rawChanTextMsg.nickname;
        theNewestMessage.content = rawChanTextMsg.text;

        if (channelMessages == null || channelMessages.size() < MAX_CHANNEL_MESSAGES) {
            appendChannelMessage(theNewestMessage);
        }
    }

    /**
     * A message with null content is dropped before it is posted.
     */
    public void appendChannelMessage(ChannelMessage message) {
        if (message == null || message.content == null) {
            return;
        }
        YLog.info(TAG, "[appendChannelMessage] : message.nickName = " + message.nickName + " length = " + message.content.length() + " message.content = " + message.content + ";uid = " + message.uid + " ");
        sendChannelMessage(message);
    }

    public void sendChannelMessage(ChannelMessage obj) {
        // Posting instead of adding directly means a message appears in channelMessages only after
        // the main looper handles it.
        if (channelMessages.size() <= MAX_CHANNEL_MESSAGES) {
            Message message = Message.obtain();
            message.what = MSG_APPEND_MESSAGE;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    public void setReceiving(boolean receiving) {
        this.receiving = receiving;
    }

    public boolean isReceiving() {
        return receiving;
    }

    /**
     * Returns the live list that the handler changes on the main thread, not a copy.
     */
    public LinkedList<ChannelMessage> getChannelMessages() {
        return channelMessages;
    }

    /**
     * Also removes queued append posts, so messages sent before the clear do not reappear after
     * it.
     */
    public void clearChannelMessages() {
        if (channelMessages != null) {
            channelMessages.clear();
        }
        if (handler != null) {
            handler.removeMessages(MSG_APPEND_MESSAGE);
        }
    }

    public void enqueuePendingMessage(ChannelMessage message) {
        if (message == null)
            return;
        if (pendingMessages != null && receiving) {
            pendingMessages.offer(message);
        }
    }

    public void clearPendingMessages() {
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
    }

    public LinkedList<ChannelMessage> getPendingMessages() {
        return pendingMessages;
    }

    /**
     * Unlike clearChannelMessages, this does not remove queued append posts, so messages already
     * posted may still be appended afterwards.
     */
    public void reset() {
        channelMessages.clear();
        pendingMessages.clear();
        store.clearRecords();
    }
}
