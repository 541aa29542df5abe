/*
 * Binds each navigation item of a horizontal row into its card, and turns a click into a channel
 * join followed by navigation to the live screen. The base binder's two hooks, onBindViewHolder
 * and bindData, both route into bindChannelItem. As a result, the aspect ratio, corner badge and
 * exposure report apply whichever way binding is entered. The navigation info given at
 * construction supplies the tab and sub-tab context for both the exposure and the click
 * statistics.
 */
package com.duowan.yytvmain.ui.home.react;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.datacore.bizapi.stat.BizStatisticReporter;
import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavItem;
import com.duowan.datacore.bizapi.home.info.NavItemInfo;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.live.LiveInfoMapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.widget.HomeRateLayout;
import com.duowan.yytvmain.ui.live.LivingEntranceParam;
import com.duowan.yytvmain.ui.live.room.ListenerRegistry;
import com.duowan.yytvmain.ui.live.media.VideoEndEventFilter;
import com.duowan.yytvmain.ui.search.base.HomeBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home channel adapter
 */

public class HomeChannelAdapter extends HomeBaseAdapter {
    /**
     * Top-level navigation tab; its getSubTabIndex picks the sub-tab that is reported with each
     * event.
     */
    private HomeNaviInfo naviInfo;
    /**
     * Items already reported as exposed, kept for the adapter's lifetime. List.contains uses
     * NavItem's equals, so rebinding an equal item after scrolling reports nothing more.
     */
    private List<NavItem> exposedItems = new ArrayList<>();

    @Override
    public void onItemClick(NavItemInfo info, int position) {
        onChannelClick((NavItem) info, position);
    }

    @Override
    protected void bindData(@NonNull RecyclerHolder holder, @NonNull NavItemInfo item) {
        bindChannelItem(holder, (NavItem) item);
    }

    @Override
    protected long getItemId(@NonNull Object item) {
        return getItemKey((NavItem) item);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindChannelItem((RecyclerHolder) holder, (NavItem) item);
    }

    public HomeChannelAdapter(Context context, HomeNaviInfo naviInfo) {
        super(context);

        this.naviInfo = naviInfo;
    }

    protected void bindChannelItem(@NonNull RecyclerHolder holder, @NonNull NavItem item) {
        HomeRateLayout rateLayout = (HomeRateLayout) holder.getHelper().getView(R.id.home_channel_item_layout);
        // The card's shape comes from the item's page size and page number, and is set before the
        // base binding fills the card.
        rateLayout.setAspectRatio(item.getPageSize(), item.getPageNumber());

        super.bindData(holder, item);

        TextView cornerTitle = (TextView) holder.getHelper().getView(R.id.corner_item_title);
        if (item.isChecked()) {
            cornerTitle.setVisibility(View.VISIBLE);
        } else {
            cornerTitle.setVisibility(View.GONE);
        }

        // report each item's exposure only once
        if (!exposedItems.contains(item)) {
            exposedItems.add(item);

            HomeNaviInfo subNaviInfo = null;
            // With no sub-tabs the sub-tab argument stays null. Otherwise the selected sub-tab is
            // taken by index, which must lie inside the sub-tab list.
            if (naviInfo.getSubNaviInfo() == null || naviInfo.getSubNaviInfo().size() <= 0)
                subNaviInfo = null;
            else
                subNaviInfo = naviInfo.getSubNaviInfo().get(naviInfo.getSubTabIndex());
            // The reported position is the holder's position at first exposure, not at any later
            // bind.
            BizStatisticReporter.reportNaviCounts(naviInfo, subNaviInfo, item.getGroup().getGroupType(),
                    item.getGroup().getGroupId(), item.getUid(), item.getSid(), getPosition(holder));
        }
    }

    /**
     * Steps run in this order: the detail statistic is sent, registered listeners are notified,
     * and the channel is joined by sid and ssid. Last, the item is mapped to live info and
     * navigated to, with the tab and current sub-tab as entrance parameters.
     */
    public void onChannelClick(NavItem item, int position) {
        HomeNaviInfo subNaviInfo = null;
        if (naviInfo.getSubNaviInfo() == null || naviInfo.getSubNaviInfo().size() == 0)
            subNaviInfo = null;
        else
            subNaviInfo = naviInfo.getSubNaviInfo().get(naviInfo.getSubTabIndex());

        // Item count and in-group position are passed as strings; the position argument is the
        // clicked index within the list.
        BizStatisticReporter.reportNaviDetail(naviInfo, subNaviInfo, item.getGroup().getGroupType(), item.getGroup().getGroupId(),
                item.getRemark(), position, item.getSid(), item.getUid(), item.getGroup().getItemCount() + "",
                String.valueOf(item.getPosition()));
        VideoEndEventFilter.getInstance();
        ListenerRegistry.getInstance().notifyListeners();
        ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(item.getSid(), item.getSsid()));
        BaseLiveInfo info = LiveInfoMapper.toLiveInfo(item);
        LivingEntranceParam livingEntranceParam = new LivingEntranceParam();
        livingEntranceParam.biz = naviInfo.getBiz();
        livingEntranceParam.subBiz = naviInfo.getCurrentSubTabString();
        NavigationUtils.navToLivingWithParam(context, info, livingEntranceParam);
    }

    /**
     * The stable id is the item's hash, so two items that hash alike share an id.
     */
    protected long getItemKey(@NonNull NavItem item) {
        return item.hashCode();
    }

}
