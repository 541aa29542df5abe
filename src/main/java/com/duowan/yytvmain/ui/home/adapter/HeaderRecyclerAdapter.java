/*
 * Base RecyclerView adapter that puts a list of fixed header views ahead of a typed data list and
 * maps between adapter positions, which count headers, and data indices, which do not. Headers get
 * negative view types that encode their index, and createItemHolder reverses that mapping to reuse
 * the stored header view. Data holders are inflated from getItemLayoutId, get the adapter as their
 * click listener, and are bound through bindItem with the data index. The adapter tracks one
 * selected adapter position, which clicks update and which rebinds both the old and the new rows.
 */
package com.duowan.yytvmain.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class HeaderRecyclerAdapter<T> extends
        RecyclerView.Adapter<RecyclerHolder> implements View.OnClickListener {

    private List<T> items = new ArrayList<>();
    private List<View> headerViews = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Holds an adapter position, headers included, because onClick stores the value from
     * getViewAdapterPosition.
     */
    protected int selectedPosition = 0;

    /**
     * Header i gets view type HEADER_BASE - i, so with two headers they get -1 and -2, and data
     * types are expected to be zero or above.
     */
    public final static int HEADER_BASE = -1;
    private OnItemClickListener<T> itemClickListener;

    // --- ctor
    public HeaderRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public HeaderRecyclerAdapter(Context context, List<T> data) {
        this(context);
        setItems(data);
    }

    public void addHeaderView(View headerView) {
        headerViews.add(headerView);
    }

    public Context getContext() {
        return this.context;
    }

    public void clear() {
        this.items.clear();
    }

    public void setItems(List<T> items) {
        // The offset is the header count.
        int offset = headerViews.size();
        int size = this.items.size();
        if (size > 0) {
            this.items.clear();
            notifyItemRangeRemoved(offset, size);
        }
        // ArrayList.addAll throws NullPointerException on a null list, unlike addItems, which
        // ignores null.
        this.items.addAll(items);
        notifyItemRangeInserted(offset, items.size());
    }

    public List<T> getItems() {
        return this.items;
    }

    private boolean hasHeaders() {
        return !headerViews.isEmpty();
    }

    public void addItems(List<T> items) {
        if (items != null) {
            int size = this.items.size();
            this.items.addAll(items);
            // The new rows start after the headers and the old items: with 1 header and 5 items,
            // appending 3 notifies positions 6 to 8.
            notifyItemRangeInserted(headerViews.size() + size, items.size());
        }
    }

    public void removeItem(int position) {
        if (items != null && position < items.size()) {
            items.remove(position);
            // position is a data index, and the notification shifts it by the header count to get
            // the adapter position.
            notifyItemRemoved(position + headerViews.size());
        }
    }

    public void moveItem(int src, int dest) {
        if (items != null && !items.isEmpty() &&
                src >= 0 && src < items.size() &&
                dest >= 0 && dest < items.size()) {
            T item = items.get(src);
            items.remove(src);
            // Removing before inserting means dest indexes the shortened list: moving 0 to 2 in
            // [A, B, C] gives [B, C, A].
            items.add(dest, item);
            notifyItemMoved(src + headerViews.size(), dest + headerViews.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!headerViews.isEmpty() && position < headerViews.size()) {
            return HEADER_BASE - position;
        }
        // With two headers, position 2 becomes data index 0 before the subclass picks a type.
        return getDataViewType(position - headerViews.size());
    }

    public abstract int getDataViewType(int position);

    public RecyclerHolder createItemHolder(ViewGroup parent, int viewType) {
        if (!headerViews.isEmpty() && viewType < 0) {
            // Reverses the header encoding: view type -2 gives index -1 - (-2) = 1.
            View headerView = headerViews.get(HEADER_BASE - viewType);
            ViewHelper helper = ViewHelper.fromView(context, headerView);
            return new RecyclerHolder(helper);
        }
        // The layout id is read twice, for the check and for inflating, so getItemLayoutId should
        // return the same value both times.
        if (getItemLayoutId(viewType) == 0) {
            throw new IllegalStateException(
                    "getItemLayoutId can not return 0");
        }
        ViewHelper helper = ViewHelper.create(context, parent, getItemLayoutId(viewType));
        RecyclerHolder holder = new RecyclerHolder(helper);
        // Only data holders get this listener or onHolderCreated; header holders are returned
        // earlier with neither.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(this);
        }
        onHolderCreated(holder, viewType);
        return holder;
    }

    public void bindItemHolder(RecyclerHolder holder, int position) {
        if (getItemViewType(position) >= 0 || position >= headerViews.size()) {

            // The data index comes from the holder's layout position minus the header count, while
            // selection is checked against the adapter position.
            int pos = getItemPosition(holder);
            final T item = items.get(pos);
            boolean selected = isSelected(position);

            holder.getHelper().setPosition(pos);
            holder.itemView.setSelected(selected);

            bindItem(holder, item, pos);
        }
    }

    public int getItemPosition(RecyclerHolder holder) {
        return holder.getLayoutPosition() - headerViews.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public final int getSpanSize(int position) {
                    // Only view type HEADER_BASE, which is the first header, spans the full row;
                    // every other header and data item takes one span.
                    return HeaderRecyclerAdapter.this.getItemViewType(position) == HeaderRecyclerAdapter.HEADER_BASE ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void applyFullSpan(RecyclerHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // In a StaggeredGridLayoutManager, only the item at layout position 0 spans all
            // columns.
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerHolder holder) {
        applyFullSpan(holder);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever it moves.
        return position;
    }

    @Override
    public int getItemCount() {
        int x = headerViews.size();
        int y = items != null ? items.size() : 0;
        return x + y;
    }

    public T getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public int indexOfItem(T item) {
        for (int i = 0; i < items.size(); i++) {
            // Matches by reference with ==, not equals, and returns -1 when the item is not in the
            // list.
            if (item == items.get(i)) {
                return i;
            }
        }
        return -1;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected abstract void onHolderCreated(RecyclerHolder holder, int viewType);

    public abstract void bindItem(RecyclerHolder holder, T item, int position);

    public abstract int getItemLayoutId(int viewType);

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            int position = RecyclerView.LayoutParams.class.cast(lp).getViewAdapterPosition();
            setSelectedPosition(position);
            v.setSelected(true);
            // The listener gets the data item and data index; a header click gives a negative
            // index and, through getItem, the item at that index.
            itemClickListener.onItemClick(getItem(position - headerViews.size()), position - headerViews.size());
        }
    }

    public boolean isSelected(int position) {
        return selectedPosition == position;
    }

    public void setSelectedPosition(int newPosition) {
        // Notifying both the old and the new position makes both rows rebind, so the old row loses
        // its selected look.
        notifyItemChanged(selectedPosition);
        selectedPosition = newPosition;
        notifyItemChanged(newPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
