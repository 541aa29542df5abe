/*
 * Renders a row that is itself a horizontal list. Each created holder gets its own inner
 * TvRecyclerView with a horizontal layout manager and 14 dp item spacing. It also gets a fresh
 * MultiTypeAdapter that uses HomeChannelAdapter for NavItem entries. Binding a ChannelListItem
 * only swaps the inner adapter's items and redraws them. An optional items-per-screen value sizes
 * the channel cards so that number fits across the parent's width.
 */
package com.duowan.yytvmain.ui.home.react;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavItem;
import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvbase.tvrecyclerview.widget.TvRecyclerView;
import com.duowan.yytvbase.tvrecyclerview.widget.V7LinearLayoutManager;
import com.duowan.yytvbase.tvrecyclerview.widget.ItemSpaceDecoration;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.adapter.ViewHelper;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * home horizontal list adapter
 */

public class HomeHorizontalListAdapter extends ItemViewBinder{
    private Context context;

    private HomeNaviInfo naviInfo;

    /**
     * -1 means unset, in which case the card width is left to the channel adapter's default.
     */
    private float itemsPerScreen = -1f;

    public HomeHorizontalListAdapter(Context context, HomeNaviInfo info) {
        this.context = context;
        this.naviInfo = info;
    }

    public HomeHorizontalListAdapter(Context context, HomeNaviInfo info, float itemsPerScreen) {
        this.context = context;
        this.naviInfo = info;
        this.itemsPerScreen = itemsPerScreen;
    }

    /**
     * Affects only holders created afterwards, since the width is applied in createViewHolder.
     */
    public void setItemsPerScreen(float itemsPerScreen) {
        this.itemsPerScreen = itemsPerScreen;
    }

    @Override
    protected long getItemId(@NonNull Object item) {
        return getItemKey((ChannelListItem) item);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            @NonNull Object item) {
        bindHorizontalList((RecyclerHolder)holder, (ChannelListItem)item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected RecyclerHolder createViewHolder(@NonNull LayoutInflater linflater,
            @NonNull ViewGroup parent) {
        ViewHelper viewHelper = ViewHelper.create(linflater.getContext(), parent,
                R.layout.layout_home_horizontal_recyclerview);

        TvRecyclerView horizontalList = (TvRecyclerView) viewHelper.getItemView().findViewById(R.id.item_horizontal_list);

        LinearLayoutManager layoutManager = new V7LinearLayoutManager(linflater.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        horizontalList.setLayoutManager(layoutManager);
        // 14 dp converted to pixels, used both as the gap between items and in the card width
        // calculation.
        int itemPadding = (int) DensityUtil.dpToPx(linflater.getContext(), 14);
        horizontalList.addItemDecoration(new ItemSpaceDecoration(itemPadding, 0));

        MultiTypeAdapter adapter = new MultiTypeAdapter();
        HomeChannelAdapter channelAdapter = new HomeChannelAdapter(linflater.getContext(), naviInfo);
        // Example: a parent 1200 px wide, 42 px padding and itemsPerScreen 4.5 give totalPadding
        // 42 * 4 = 168 and a width of (1200 - 168) / 4.5 ≈ 229 px. Only the whole part of
        // itemsPerScreen counts toward padding. The parent's measured width is read at creation
        // time.
        if(itemsPerScreen != -1f) {
            int totalPadding = itemPadding * (int)itemsPerScreen;
            channelAdapter.setItemWidth((int) ((parent.getMeasuredWidth() - totalPadding) / itemsPerScreen));
        }
        // Every holder gets its own channel adapter, so exposure tracking is kept per inner list,
        // not shared across rows.
        adapter.register(NavItem.class, channelAdapter);
        horizontalList.setAdapter(adapter);

        return new RecyclerHolder(viewHelper);
    }

    protected void bindHorizontalList(@NonNull RecyclerHolder holder, @NonNull ChannelListItem item) {
        TvRecyclerView subTabLayout = (TvRecyclerView)holder.getHelper().getView(R.id.item_horizontal_list);
        // The cast relies on createViewHolder having installed a MultiTypeAdapter on this view.
        MultiTypeAdapter adapter = (MultiTypeAdapter)subTabLayout.getAdapter();
        // Hands the row's list to the inner adapter; notifyDataSetChanged redraws all of its
        // cards.
        adapter.setItems(item.channels);
        adapter.notifyDataSetChanged();
    }

    /**
     * The id is the hash of the wrapped channel list.
     */
    protected long getItemKey(@NonNull ChannelListItem item) {
        return item.hashCode();
    }
}
