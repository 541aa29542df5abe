/*
 * Shows each NavItem as a text label in a header-aware recycler list, drawing the selected entry
 * in a different color and a larger size.
 */
package com.duowan.yytvmain.ui.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.duowan.datacore.bizapi.home.info.NavItem;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;

import java.util.List;

public class ChannelBannerAdapter extends HeaderRecyclerAdapter {

    public ChannelBannerAdapter(Context context) {
        super(context);
    }

    public ChannelBannerAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public void bindItem(RecyclerHolder holder, Object item, int position) {
        // Items are cast to NavItem, so the data list must hold only NavItem objects, or a
        // ClassCastException is thrown here.
        bindText(holder, (NavItem) item, position);
    }

    @Override
    public int getDataViewType(int position) {
        // A single view type means every item is inflated from the same banner text layout.
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_home_channel_banner_text;
    }

    public void setBannerIndex(int value) {
        bannerIndex = value;
    }

    private int bannerIndex;

    /**
     * position is the data index passed by bindItemHolder, and isSelected compares it directly
     * with the adapter's selectedPosition.
     */
    public void bindText(RecyclerHolder holder, NavItem data, int position) {

        TextView textView = (TextView) holder.getHelper().getView(R.id.tvm_channel_banner_textview);
        textView.setText(data.getLabel());
        textView.setTextColor(
                getContext().getResources().getColor(isSelected(position)
                        ? R.color.tv_color_1
                        : R.color.tv_color_4));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the sizes are 34 or 32 raw pixels, not scaled
        // sp.
        textView.setTextSize(0, isSelected(position) ? 34 : 32);
    }

    @Override
    protected void onHolderCreated(RecyclerHolder holder, int viewType)
    {
        // Tags every item view with FocusHelper.FOCUS_TAG set to true.
        holder.itemView.setTag(FocusHelper.FOCUS_TAG, true);
    }
}
