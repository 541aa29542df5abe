/*
 * Adapter for a RecyclerView menu of SettingModule entries. Every row shares one click listener,
 * the adapter itself. A click reads the row position from the view tag, marks only that entry as
 * selected, redraws the list and passes the position and entry to the registered listener. Root
 * entries are highlighted by text color when their position equals selectedPosition. Other entries
 * show a radio icon when selected, and binding one of them also moves selectedPosition to it.
 */
package com.duowan.yytvmain.ui.live.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.datacore.bizapi.settings.SettingModule;
import com.duowan.yytvmain.R;

import java.util.List;

public class LiveMenuAdapter extends RecyclerView.Adapter<LiveMenuAdapter.LiveMenuViewHolder> implements View.OnClickListener {

    public static final String TAG = "LiveMenuAdapter";
    private Context context;
    private List<SettingModule> items;
    private OnMenuClickListener<SettingModule> listener;
    private int selectedPosition;

    public LiveMenuAdapter(Context context) {

        this.context = context;
        // Stable ids come from getItemId below, which uses each module's moduleId, so RecyclerView
        // treats entries with equal moduleId as the same item.
        setHasStableIds(true);
    }

    public void setItems(List<SettingModule> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnMenuClickListener<SettingModule> listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // The tag is the position stored by bindItemViewHolder, so it is only as current as the
        // row's last bind.
        selectedPosition = (int) v.getTag();

        // Exactly one entry ends up selected. For example, clicking the row tagged 2 in a list of
        // four sets selected to false, false, true, false.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == selectedPosition;
        }

        notifyDataSetChanged();

        if (listener != null) {
            // The listener runs after the redraw is requested and gets the entry already marked
            // selected.
            listener.onMenuClick(selectedPosition, items.get(selectedPosition));
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 when the list is unset or the position is past its end, instead of throwing.
        return items != null && position < items.size() ? items.get(position).moduleId : 0;
    }

    @Override
    public LiveMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LiveMenuViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public LiveMenuViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_live_menu_item, parent, false);
        // One listener serves all rows, which is why each row has to carry its position in its
        // view tag.
        itemView.setOnClickListener(this);
        return new LiveMenuViewHolder(itemView);
    }

    public void bindItemViewHolder(LiveMenuViewHolder holder, int position) {

        holder.itemView.setTag(position);

        final SettingModule item = items.get(position);
        holder.text.setText(item.moduleName);

        // Root entries ignore their selected flag and compare against selectedPosition instead;
        // their icon is never set here.
        if (item.rootModule) {
            if (position == selectedPosition) {
                holder.text.setTextColor(context.getResources().getColor(R.color.tv_color_1));
            } else {
                holder.text.setTextColor(context.getResources().getColor(R.color.white));
            }

        } else {
            if (items.get(position).selected) {
                // Binding a selected non-root entry rewrites selectedPosition, so
                // getSelectedPosition can change during a redraw and not only on a click.
                selectedPosition = position;
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.live_menu_radio_sel));
            } else {
                holder.icon.setImageDrawable(null);
            }
        }
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    static final class LiveMenuViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView text;

        LiveMenuViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.tv_icon);
            text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
