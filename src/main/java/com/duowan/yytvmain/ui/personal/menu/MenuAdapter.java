/*
 * Adapts a list of MenuTabInfo into focusable menu rows for a RecyclerView. The row at
 * selectedPosition gets the selected background and every other row is transparent. Each bound row
 * passes its focus changes, clicks and key events, with its position, to the optional
 * MenuItemListener. A click first moves the selection and rebinds all rows, then notifies the
 * listener. Every inflated row view is also kept in itemViews for callers.
 */
package com.duowan.yytvmain.ui.personal.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.base.MenuItemListener;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private Context context;
    private List<MenuTabInfo> tabs;
    private MenuItemListener<MenuTabInfo, MenuViewHolder> itemListener;
    /**
     * -1 means nothing is selected: no row index equals it, so every row is transparent until a
     * valid selection is set.
     */
    private int selectedPosition = -1;
    private List<View> itemViews = new ArrayList<>();

    public MenuAdapter(Context context, List<MenuTabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    public MenuAdapter(Context context, List<MenuTabInfo> tabs, int selectedPosition) {
        this.context = context;
        this.tabs = tabs;
        this.selectedPosition = selectedPosition;
        setHasStableIds(true);
    }

    public void setItemListener(MenuItemListener<MenuTabInfo, MenuViewHolder> itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Out-of-range positions and a null list are ignored and the old selection stays; with 5 tabs,
     * for example, both 5 and -1 are dropped. A valid position triggers a full rebind, so the old
     * and new rows swap backgrounds.
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || tabs == null || position >= tabs.size()) {
            return;
        }
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_personal_menu_item, parent, false);
        // Keeps every inflated row in creation order for getItemViews; rebinding reuses holders
        // and adds nothing here.
        itemViews.add(view);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuTabInfo menuTabInfo = tabs.get(position);
        holder.label.setText(menuTabInfo.tabName);
        holder.icon.setImageResource(menuTabInfo.tabIcon);
        // Rows must be focusable so key navigation can move between them and fire the focus
        // listener below.
        holder.container.setFocusable(true);
        if (position == selectedPosition) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.bg_tab_item_selected));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.transparent_white_0));
        }
        // Listeners are replaced on every bind so they carry the position this holder now shows.
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (itemListener != null) {
                    itemListener.onItemFocusChange(v, hasFocus, position, holder);
                }
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener is notified, so getSelectedPosition
                // already returns the clicked row inside onItemClick.
                setSelectedPosition(position);
                if (itemListener != null) {
                    itemListener.onItemClick(v, position, tabs.get(position));
                }
            }
        });
        holder.container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (itemListener != null) {
                    itemListener.onItemKey(v, keyCode, event, position, tabs.get(position));
                }
                // Returning false leaves the event unconsumed, so default key handling still runs
                // after the listener sees it.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are unique but follow the row's place, not its
        // tab.
        return position;
    }

    public List<View> getItemViews() {
        return itemViews;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        // 标签图标
        public ImageView icon;
        // 标签文字
        public TextView label;
        // 容器
        public LinearLayout container;

        public MenuViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_menu_icon);
            label = (TextView) itemView.findViewById(R.id.tv_menu_text);
            container = (LinearLayout) itemView.findViewById(R.id.ll_menu_container);
        }
    }
}
