/*
 * Carries a type code, a sid and a list of MyChannelInfo entries, fixed at construction and
 * exposed through getters.
 */
package com.duowan.datacore.sdkwrapper.common.event;

import android.support.annotation.NonNull;

import java.util.List;

public class ChannelListEvent {
    /**
     * Named values a caller can pass as type; the constructor does not check that type is one of
     * them.
     */
    public static final int ITEM_TYPE_0 = 0;
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;

    private final int type;
    private final long sid;
    private final List<MyChannelInfo> channels;

    public ChannelListEvent(final int type, final long sid, @NonNull final List<MyChannelInfo> channels) {
        this.type = type;
        this.sid = sid;
        this.channels = channels;
    }

    public int getType() {
        return type;
    }

    public long getSid() {
        return sid;
    }

    public List<MyChannelInfo> getChannels() {
        return channels;
    }
}
