/*
 * Builds and binds the square channel card shared by the search adapters. createViewHolder
 * inflates the card, optionally forces its size from setItemWidth, and attaches a bottom title
 * decorator and a corner decorator to the cover image. bindData fills the cover, count, title,
 * subtitle and link-mic icon from a NavItemInfo. Subclasses supply onItemClick, which each bound
 * card's click calls, and formatCount shortens large counts into units of 万.
 */
package com.duowan.yytvmain.ui.search.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duowan.datacore.bizapi.home.info.NavItemInfo;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.adapter.ViewHelper;
import com.duowan.yytvmain.ui.home.widget.BottomDecoratorView;
import com.duowan.yytvmain.ui.home.widget.CornerDecoratorView;
import com.duowan.yytvmain.ui.home.widget.HomeRateLayout;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 方形频道单项的基础绑定器
 */
public abstract class HomeBaseAdapter<T extends NavItemInfo> extends ItemViewBinder {

    protected final Context context;

    /**
     * A value of -1 keeps the size from the layout, and any other value makes the card square with
     * that side. It is read only in createViewHolder, so setItemWidth must be called before
     * holders are created for the new width to affect them.
     */
    private int itemWidth = -1;

    public HomeBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindData((RecyclerHolder) holder, (T) (NavItemInfo) o);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        return createViewHolder(inflater, root);
    }

    /**
     * 设置单项布局宽度
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @NonNull
    protected RecyclerHolder createViewHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup root){
        ViewHelper viewHelper = ViewHelper.create(inflater.getContext(), root,
                R.layout.layout_home_channel_item);
        RecyclerHolder holder = new RecyclerHolder(viewHelper);
        // 长度设置
        final HomeRateLayout item = (HomeRateLayout) holder.getHelper()
                .getView(R.id.home_channel_item_layout);
        if (itemWidth != -1){
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemWidth;
            item.setItemWidth(itemWidth);
            item.setLayoutParams(params);
        }

        View targetView = holder.getHelper().getView(R.id.id_index_gallery_item_image);

        BottomDecoratorView bottomDecoratorView = new BottomDecoratorView(inflater.getContext());
        bottomDecoratorView.setTargetView(targetView);
        // While the card has focus, the bottom title uses tv_color_1; otherwise it is white.
        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
            boolean focus = hasFocus;
            bottomDecoratorView.setTitleColor(context.getResources().getColor(focus ? R.color.tv_color_1 : R.color.white));
        };
        item.setOnFocusChangeListener(onFocusChangeListener);


        CornerDecoratorView cornerDecoratorView = new CornerDecoratorView(inflater.getContext());
        cornerDecoratorView.setTargetView(targetView);
        return holder;
    };

    protected void bindData(@NonNull RecyclerHolder holder, @NonNull T item) {
        ImageView imageView = (ImageView) holder.getHelper().getView(R.id.id_index_gallery_item_image);
        Glide.with(context).load(item.getIcon())
                .placeholder(R.mipmap.img_live_default_loading)
                .error(R.mipmap.img_live_default_loading).centerCrop()
                .dontAnimate().into(imageView);

        TextView tvPeopleCount =
                (TextView) holder.getHelper().getView(R.id.people_count_number);
        tvPeopleCount.setText(formatCount(item.getCreateTime()));

        TextView tvTitle = (TextView) holder.getHelper().getView(R.id.item_title);
        tvTitle.setText(item.getBiz());

        String subtitle = item.getSubtitle();
        TextView tvSubtitle = (TextView) holder.getHelper().getView(R.id.corner_item_title);
        // Only null hides the subtitle; an empty string keeps the view visible with no text.
        if (subtitle != null) {
            tvSubtitle.setText(item.getSubtitle());
            tvSubtitle.setVisibility(View.VISIBLE);
        }else {
            tvSubtitle.setVisibility(View.GONE);

        }
        ImageView linkMic = (ImageView) holder.getHelper().getView(R.id.link_mic);
        linkMic.setVisibility(item.isSpecial() ? View.VISIBLE : View.GONE);

        // The listener is set again on every bind, so a recycled card clicks through to its
        // current item. The position passed is the item's sort order, not its adapter position.
        holder.itemView.setOnClickListener(v -> {
            onItemClick(item, item.getSortOrder());
        });
    }

    public abstract void onItemClick(T item, int position);

    public static String formatCount(long count) {
        // Values below 10000 are returned as they are. Larger values are divided by 10000 and
        // rounded up to one decimal: 12345 gives 1.2345, times 10 is 12.345, ceil gives 13, so the
        // result is "1.3万". An input of 20000 gives "2.0万", because the double prints as 2.0.
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            return String.valueOf(Math.ceil(((double) count / (double) 10000) * 10) / 10)
                    + "万";
        }

    }


}
