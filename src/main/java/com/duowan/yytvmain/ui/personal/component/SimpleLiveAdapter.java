/*
 * A RecyclerView adapter that binds each LiveItem into a 16:9 channel card. The card shows the
 * cover image loaded with Glide, a formatted viewer count, a description title and an optional
 * coloured corner tag. onHolderCreated attaches the focus-dependent decorators once per holder,
 * and bindLiveItem fills the data for each position. Clicks reach the listener only while online.
 * setItems diffs the new list against the current one and translates the result into adapter
 * notifications.
 */
package com.duowan.yytvmain.ui.personal.component;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.duowan.yytvmain.ui.home.adapter.ItemDiffCallback;
import com.duowan.yytvmain.ui.home.adapter.HeaderRecyclerAdapter;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.widget.BottomDecoratorView;
import com.duowan.yytvmain.ui.home.widget.CornerDecoratorView;
import com.duowan.yytvmain.ui.home.widget.HomeRateLayout;
import com.duowan.yytvmain.ui.search.base.HomeBaseAdapter;

import java.util.List;

public class SimpleLiveAdapter<D extends LiveItem> extends HeaderRecyclerAdapter {

    private static final String TAG = "SimpleLiveAdapter";

    private ItemClickListener<D> itemClickListener2;


    public SimpleLiveAdapter(Context context) {
        super(context);
    }

    /**
     * Only this constructor turns on stable ids, which getItemId takes from the position.
     */
    public SimpleLiveAdapter(Context context, List<D> items) {
        super(context, items);
        setHasStableIds(true);
    }

    public void setItemClickListener(ItemClickListener<D> itemClickListener2) {
        this.itemClickListener2 = itemClickListener2;
    }

    @Override
    public int getDataViewType(int position) {
        // All rows use the single channel-card layout.
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_home_channel_item;
    }

    @Override
    public void bindItem(RecyclerHolder holder, Object item, int position) {
        bindLiveItem(holder, (D) item, position);
    }

    public void bindLiveItem(RecyclerHolder holder, final D item, final int position) {

        final ImageView avatarImage = holder.getHelper().getView(R.id.id_index_gallery_item_image);

        // The same loading image serves as the placeholder and as the error image, and dontAnimate
        // skips the fade-in.
        Glide.with(context).load(item.getIcon()).dontAnimate().placeholder(R.mipmap.img_live_default_loading)
                .error(R.mipmap.img_live_default_loading).into(avatarImage);

        TextView onlineNumText = holder.getHelper().getView(R.id.people_count_number);

        // getCreateTime holds the online-user count, which is formatted here for display.
        onlineNumText.setText(HomeBaseAdapter.formatCount(item.getCreateTime()));

        TextView description = holder.getHelper().getView(R.id.item_title);
        description.setText(item.getBiz());

        TextView titleText =  holder.getHelper().getView(R.id.corner_item_title);

        if (item.isTopRightTagShow) {
            titleText.setVisibility(View.VISIBLE);
            // The checked flag chooses between the item's two tag colours.
            titleText.setTextColor(item.isTopRightTagChecked ? item.topRightTagCheckedcolor : item.topRightTagNormalColor );
            titleText.setText(item.getSubtitle());
        } else {
            titleText.setVisibility(View.GONE);
        }

        ImageView iconLinkMic = holder.getHelper().getView(R.id.link_mic);
        // The link-mic icon is hidden on every bind, whatever isSpecial returns.
        iconLinkMic.setVisibility(View.GONE);


        holder.getHelper().getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is forwarded only when showNetworkErrorIfOffline returns false. The
                // position passed is the one captured when this row was bound.
                if(!ToastUtil.showNetworkErrorIfOffline()) {
                    if(itemClickListener2 != null) {
                        itemClickListener2.onItemClick(v, position, item);
                    }
                }
            }
        });
    }

    @Override
    protected void onHolderCreated(RecyclerHolder holder, int viewType) {
        // Runs once per created holder, so this setup is not repeated when the holder is rebound
        // to another item.
        HomeRateLayout layout = (HomeRateLayout) holder.getHelper().getView(R.id.home_channel_item_layout);
        layout.setAspectRatio(16, 9);

        View image = holder.getHelper().getView(R.id.id_index_gallery_item_image);
        final BottomDecoratorView firstDecorator = new BottomDecoratorView(context);
        firstDecorator.setTargetView(image);
        layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The decorator title uses tv_color_1 while the card has focus and white
                // otherwise.
                firstDecorator.setTitleColor(context.getResources().getColor(hasFocus?R.color.tv_color_1:R.color.white));
            }
        });

        final CornerDecoratorView decoratorView = new CornerDecoratorView(context);
        decoratorView.setTargetView(image);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when it moves to another index.
        return position;
    }

    @Override
    public void setItems(final List items) {
        final List<D> oldItems = this.getItems();

        // The diff has to be calculated before the old list is cleared, because the callback reads
        // both lists.
        ItemDiffCallback callback = new ItemDiffCallback(oldItems, items);
        // Move detection is on, so reordered items can arrive as onMoved calls.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, true);
        oldItems.clear();
        // Replaces the contents in place, keeping the list object the adapter already holds.
        oldItems.addAll(items);
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                // Insertions are reported as range inserts.
                SimpleLiveAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                // Any removal triggers a full rebind of the list instead of a range removal.
                SimpleLiveAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                SimpleLiveAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                // The payload from the diff callback is passed on so bound rows can apply a
                // partial update.
                SimpleLiveAdapter.this.notifyItemRangeChanged(position, count, payload);
            }
        });
    }

}
