/*
 * Renders the home header row. It creates the header layout, wires its two left-hand shortcut
 * panels to open personal tabs, and on each bind refreshes the live header view with the session's
 * channels. The multitype hooks delegate to createViewHolder, bindHeader and releaseHolder. The
 * shortcut views are kept in fields at creation time, so they refer to the most recently created
 * header. Clicks report a statistic before navigating.
 */
package com.duowan.yytvmain.ui.home.react;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.duowan.datacore.bizapi.stat.BizStatisticReporter;
import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.adapter.ViewHelper;
import com.duowan.yytvmain.ui.home.widget.HomeLiveHeaderView;
import com.duowan.yytvmain.ui.personal.menu.MenuTabEnum;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Home header adapter
 */

public class HomeHeaderAdapter extends ItemViewBinder{
    /**
     * Context used for navigation from the click listeners: the one passed at construction, not
     * the inflater's.
     */
    private Context context;
    private LinearLayout leftTopView;
    private LinearLayout leftBottomView;

    private HomeNaviInfo naviInfo;

    @Override
    protected long getItemId(@NonNull Object item) {
        return getItemKey((HomeSessionItem) item);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindHeader((RecyclerHolder)holder, (HomeSessionItem)item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onViewRecycled(
            @NonNull RecyclerView.ViewHolder holder) {
        releaseHolder((RecyclerHolder)holder);
    }

    public HomeHeaderAdapter(Context context, HomeNaviInfo naviInfo) {
        this.context = context;
        this.naviInfo = naviInfo;
    }

    @NonNull
    protected RecyclerHolder createViewHolder(@NonNull LayoutInflater linflater, @NonNull ViewGroup parent) {
        ViewHelper viewHelper = ViewHelper.create(linflater.getContext(), parent, R.layout.layout_home_header);

        View view = viewHelper.getItemView();
        // Both fields are overwritten on every holder creation. bindClickListeners must run after
        // them because it dereferences them.
        leftTopView = (LinearLayout) view.findViewById(R.id.tvm_header_left_top);
        leftBottomView = (LinearLayout) view.findViewById(R.id.tvm_header_left_bottom);

        bindClickListeners();
        return new RecyclerHolder(viewHelper);
    }

    protected void bindHeader(@NonNull RecyclerHolder holder, @NonNull HomeSessionItem item) {
        // Channels and navigation info are set before refresh so the header redraws with current
        // data.
        HomeLiveHeaderView headerView = (HomeLiveHeaderView) holder.getHelper().getView(R.id.home_live_header_view);
        headerView.setChannelListInfo(item.getChannels());
        headerView.setNaviInfo(this.naviInfo);
        headerView.refresh();
    }

    protected void releaseHolder(@NonNull RecyclerHolder holder) {
        // Forwards to the base binder's recycle handling; nothing header-specific is released.
        super.onViewRecycled(holder);
    }

    private void bindClickListeners() {
        // The top-left panel opens the personal page at the watch-history tab, passing the enum's
        // ordinal as the tab index.
        leftTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizStatisticReporter.reportNavi0005();
                NavigationUtils.navToPersonalTab(context, MenuTabEnum.WATCH_HISTORY.ordinal());
            }
        });

        // The bottom-left panel opens the followed tab in the same way.
        leftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizStatisticReporter.reportNavi0006();
                NavigationUtils.navToPersonalTab(context, MenuTabEnum.MINE_FOLLOWED.ordinal());
            }
        });
    }

    /**
     * The id comes from the session item's hash, which covers id, title, type and channel list, so
     * an update to the session changes its id.
     */
    protected long getItemKey(@NonNull HomeSessionItem item) {
        return item.hashCode();
    }
}
