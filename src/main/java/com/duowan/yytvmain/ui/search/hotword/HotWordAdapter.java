/*
 * Binds hot-word rows. Each row's TextView shows a numbered coloured tag, drawn by RoundedTagSpan,
 * followed by the word's name. The text is set to half of itemWidth, and its colour switches when
 * the row gains or loses focus. Colours and width come from setters and should be set before items
 * are bound.
 */
package com.duowan.yytvmain.ui.search.hotword;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.duowan.datacore.bizapi.search.ads.AdItem;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.adapter.HeaderRecyclerAdapter;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;

import java.util.List;

public class HotWordAdapter extends HeaderRecyclerAdapter {

    /**
     * Tag colour for each position; a position beyond the array's length falls back to grey.
     */
    private int[] colors;

    /**
     * Stays 0 until setItemWidth is called, which would give the text view zero width.
     */
    private int itemWidth;

    public HotWordAdapter(Context context) {
        super(context);
        setHasStableIds(true);
    }

    public HotWordAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getDataViewType(int position) {
        // All rows share one view type and one layout.
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_hotword_item;
    }

    public void bindHotWord(RecyclerHolder helper, AdItem data, int position) {
        final TextView hotWordText = (TextView) helper.getHelper().getView(R.id.hot_word_item_text);
        hotWordText.setWidth(itemWidth / 2);
        // For example, with three colours, position 3 gets 0xFF888888.
        int color = (colors != null && colors.length > position) ? colors[position] : 0xFF888888;
        // A single space stands in as the character that the span replaces over the range [0, 1).
        SpannableStringBuilder ssb = new SpannableStringBuilder(" ");
        // The label is position + 1, so ranks shown to the user start at 1.
        ssb.setSpan(new RoundedTagSpan(context, color, String.valueOf(position + 1)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(data.getName());
        hotWordText.setText(ssb);
        View convertView = helper.getHelper().getItemView();
        // The listener is set again on every bind, replacing the one a recycled row carried.
        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hotWordText.setTextColor(getContext().getResources().getColor(hasFocus ? R.color.tv_color_1 : R.color.tv_color_3));
            }
        });
    }

    @Override
    protected void onHolderCreated(RecyclerHolder holder, int viewType) {

    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    @Override
    public void bindItem(RecyclerHolder holder, Object data, int position) {
        bindHotWord(holder, (AdItem) data, position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id; stable ids are only switched on by the single-argument
        // constructor.
        return position;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
