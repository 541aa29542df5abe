/*
 * Shows channel search results with the shared square channel card from HomeBaseAdapter, forcing a
 * 16:9 aspect ratio on the card. It replaces the card title with the channel name and tints the
 * matched characters. Both the library bind path and bindData end in bindChannel. A click on a
 * card reaches enterChannel, which asks the SearchPresenter to open the channel's live stream, and
 * the item id reported for a card is the channel's sid.
 */
package com.duowan.yytvmain.ui.search.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.datacore.bizapi.home.info.NavItemInfo;
import com.duowan.datacore.bizapi.search.ChannelSearchResult;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.widget.HomeRateLayout;
import com.duowan.yytvmain.ui.search.SearchPresenter;

public class ChannelSearchAdapter extends HomeBaseAdapter {

    private SearchPresenter presenter;

    public ChannelSearchAdapter(Context context, SearchPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        return createViewHolder(inflater, root);
    }

    @NonNull
    @Override
    protected RecyclerHolder createViewHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup root) {
        RecyclerHolder viewHolder = super.createViewHolder(inflater, root);
        final HomeRateLayout item = (HomeRateLayout) viewHolder.getHelper()
                .getView(R.id.home_channel_item_layout);
        // This is applied after the base class has built the holder, including any width set
        // through setItemWidth, so this ratio is set last.
        item.setAspectRatio(16, 9);
        return viewHolder;
    }

    @Override
    protected void bindData(@NonNull RecyclerHolder holder, @NonNull NavItemInfo item) {
        bindChannel(holder, (ChannelSearchResult) item);
    }

    @Override
    public void onItemClick(NavItemInfo item, int position) {
        enterChannel((ChannelSearchResult) item, position);
    }


    protected void bindChannel(@NonNull RecyclerHolder holder, @NonNull ChannelSearchResult item) {
        // The base bind must run first because it sets the title from getBiz; the lines below then
        // overwrite that title with the highlighted channel name.
        super.bindData(holder, item);

        TextView tvTitle = (TextView) holder.getHelper().getView(R.id.item_title);
        SpannableString string1 = new SpannableString(item.getChannelName());
        if (item.getHighlight() != null) {
            for (int index : item.getHighlight().getChannelName()) {
                string1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tv_color_1)), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tvTitle.setText(string1);
    }

    @Override
    protected long getItemId(@NonNull Object o) {
        return getChannelId((ChannelSearchResult) o);
    }

    /**
     * Goes straight to bindChannel, so every item bound here must be a ChannelSearchResult or the
     * cast fails.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindChannel((RecyclerHolder) holder, (ChannelSearchResult) o);
    }


    /**
     * 搜索项点击后进入播放
     */
    public void enterChannel(ChannelSearchResult item, int position) {
        // Only the result's sid, ssid, uid and channel name are passed on to the presenter.
        presenter.enterLive(item.getSid(), item.getSsid(), item.getUid(), item.getChannelName());
    }


    protected long getChannelId(@NonNull  ChannelSearchResult item) {
        return  item.getSid();
    }

}
