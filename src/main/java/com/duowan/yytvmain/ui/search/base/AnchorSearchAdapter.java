/*
 * Binds anchor search results into list rows. createViewHolder inflates the anchor item layout
 * once per holder and hangs a VIP decorator and a live-status decorator on the avatar image.
 * bindAnchor then fills each row from an AnchorSearchResult. A click on a row goes to the
 * SearchPresenter, which either narrows the search to anchors or opens the anchor's live room, and
 * the item id reported for a row is the anchor's uid.
 */
package com.duowan.yytvmain.ui.search.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duowan.datacore.bizapi.search.SearchType;
import com.duowan.datacore.bizapi.search.AnchorSearchResult;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.adapter.ViewHelper;
import com.duowan.yytvmain.ui.search.SearchPresenter;
import com.duowan.yytvmain.ui.search.widget.BottomIsLivingView;
import com.duowan.yytvmain.ui.search.widget.VipDecoratorView;

import me.drakeet.multitype.ItemViewBinder;

public class AnchorSearchAdapter extends ItemViewBinder {

    /**
     * Used for the Glide loads, the color lookup and the decorators; createViewHolder uses this
     * field rather than the inflater's context.
     */
    private Context context;
    private SearchPresenter presenter;

    public AnchorSearchAdapter(Context context, SearchPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindAnchor((RecyclerHolder) holder, (AnchorSearchResult) o);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        return createViewHolder(inflater, root);
    }

    @NonNull
    protected RecyclerHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup root) {
        ViewHelper viewHelper = ViewHelper.create(inflater.getContext(), root,
                R.layout.layout_search_anchor_item);
        ImageView view = (ImageView) viewHelper.getView(R.id.search_anchor_item_image);
        // The decorators are attached here, once per holder, so rebinding a recycled row does not
        // attach them again.
        VipDecoratorView vipDecoratorView = new VipDecoratorView(context);
        vipDecoratorView.setTargetView(view);
        BottomIsLivingView bottomIsLivingView = new BottomIsLivingView(context);
        bottomIsLivingView.setTargetView(view);


        return new RecyclerHolder(viewHelper);
    }

    protected void bindAnchor(@NonNull  RecyclerHolder holder, @NonNull AnchorSearchResult result) {
        //人物头像
        ImageView img = (ImageView) holder.getHelper().getView(R.id.search_anchor_item_image);
        Glide.with(context).load(result.getHeadurl())
                .centerCrop()
                .dontAnimate()
                .error(R.mipmap.default_head_icon_anchor).placeholder(R.mipmap.default_head_icon_anchor).into(img);
        //vip标志
        View vipView = holder.getHelper().getView(R.id.anchor_vip);
        // Only a value of exactly 1 shows the badge; any other value, including 0, removes it from
        // the layout with GONE, and the live flag below follows the same rule.
        vipView.setVisibility(result.getStarAnchor() == 1 ? View.VISIBLE : View.GONE);
        //直播开关
        holder.getHelper().getView(R.id.anchor_is_live).setVisibility(result.getLiveOn() == 1 ? View.VISIBLE : View.GONE);
        //人物姓名
        TextView anchorName = (TextView) holder.getHelper().getView(R.id.search_anchor_item_name);
        SpannableString string1 = new SpannableString(result.getName());
        // Each highlight index tints one character, the range index to index+1, so the name
        // "Alice" with indices [0, 2] gets "A" and "i" colored. The indices must fall inside the
        // name's length, and a null highlight leaves the name plain.
        if (result.getHighlight() != null) {
            for (int index : result.getHighlight().getName()) {
                string1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tv_color_1)), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        anchorName.setText(string1);

        // The listener is replaced on every bind, so it acts on the result currently shown. A
        // selected result switches the search filter to anchors instead of entering the room.
        holder.itemView.setOnClickListener(v -> {
            if (result.isSelected()) {
                presenter.filterByType(SearchType.ANCHOR);
            }
            else {
                presenter.enterLive(result.getEntLiveSid(), result.getEntLiveSsid(), result.getUid(), result.getChannelName());
            }
        });
    }

    @Override
    protected long getItemId(@NonNull Object o) {
        return getUserId((AnchorSearchResult) o);
    }

    protected long getUserId(@NonNull AnchorSearchResult item) {
        return item.getUid();
    }
}
