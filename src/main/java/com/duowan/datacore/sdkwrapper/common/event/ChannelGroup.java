/*
 * Holds a name, a count and a list of UserInfoFields, set once in the constructor and read through
 * getters.
 */
package com.duowan.datacore.sdkwrapper.common.event;

import android.support.annotation.NonNull;

import com.duowan.datacore.sdkwrapper.common.UserInfoFields;

import java.util.List;

public class ChannelGroup {
    private final String name;
    private final int count;
    private final List<UserInfoFields> items;

    public ChannelGroup(final String name, final int count, @NonNull final List<UserInfoFields> items) {
        this.name = name;
        // count is stored as passed, not derived from items.size(), so the two can differ.
        this.count = count;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    @NonNull
    public List<UserInfoFields> getItems() {
        return items;
    }
}
