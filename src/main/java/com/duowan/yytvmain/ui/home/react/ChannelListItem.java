/*
 * Wraps one row's list of navigation items so the horizontal list binder can render the row and
 * key it by the list's hash; a null list hashes to 0.
 */
package com.duowan.yytvmain.ui.home.react;

import com.duowan.datacore.bizapi.home.info.NavItem;

import java.util.List;

/**
 * Channel list item
 */
public class ChannelListItem {
    public final List<NavItem> channels;

    public ChannelListItem(final List<NavItem> channels) {
        this.channels = channels;
    }

    @Override
    public int hashCode() {
        return channels != null ? channels.hashCode() : 0;
    }

}
