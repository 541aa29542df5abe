/*
 * Renders a section title row: the title text, an optional count in full-width parentheses with an
 * optional plus sign, and an optional icon. The multitype hooks delegate to createViewHolder and
 * bindTitle.
 */
package com.duowan.yytvmain.ui.home.react;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.adapter.ViewHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Title adapter
 */

public class TitleAdapter extends ItemViewBinder{
    @Override
    protected long getItemId(@NonNull Object item) {
        return getItemKey((TitleItem) item);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindTitle((RecyclerHolder)holder, (TitleItem)item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected RecyclerHolder createViewHolder(@NonNull LayoutInflater linflater, @NonNull ViewGroup parent) {
        ViewHelper viewHelper = ViewHelper.create(linflater.getContext(), parent, R.layout.layout_session_title);

        return new RecyclerHolder(viewHelper);
    }

    protected void bindTitle(@NonNull RecyclerHolder holder, @NonNull TitleItem titleItem) {

        // Example: title "Live", count 12 and plus set give "Live（12+）". A count of 0 shows the
        // title alone and ignores plus.
        StringBuilder title = new StringBuilder();
        title.append(titleItem.getTitle());
        if (titleItem.getCount() != 0) {
            title.append("（" + titleItem.getCount());
            if (titleItem.isPlus()) {
                title.append("+");
            }

            title.append("）");
        }

        TextView textView = (TextView) holder.getHelper().getView(R.id.session_title_text);
        textView.setText(title.toString());
        // An icon id of 0 skips the image call, so a reused holder keeps the image it last showed.
        if (titleItem.getIconRes() != 0) {
            ImageView imageView = (ImageView) holder.getHelper().getView(R.id.session_title_image);
            imageView.setImageResource(titleItem.getIconRes());
        }
    }

    /**
     * The id is TitleItem's hash of title and start and end positions; count, icon and plus don't
     * affect it.
     */
    protected long getItemKey(@NonNull TitleItem item) {
        return item.hashCode();
    }
}
