/*
 * Compares two lists of LiveItem for DiffUtil. Entries are paired as the same item by their uid,
 * and those pairs are then checked for changed content with equals. The lists are held by
 * reference, so they should not be modified while a diff is running.
 */
package com.duowan.yytvmain.ui.home.adapter;

import android.support.v7.util.DiffUtil;

import com.duowan.yytvmain.ui.personal.component.LiveItem;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class ItemDiffCallback<T extends LiveItem> extends DiffUtil.Callback {

    private List<T> oldList; //老数据集合
    private List<T> newList; //新数据集合

    public ItemDiffCallback(List<T> a, List<T> b) {
        oldList = a;
        newList = b;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    /**
     * 比较两个集合中的Item标识
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T a = oldList.get(oldItemPosition);
        T b = newList.get(newItemPosition);
        // The uid values are compared with ==, and DiffUtil calls areContentsTheSame only for
        // pairs that pass this test, to tell a plain move from a change.
        boolean result = oldList.get(oldItemPosition).getUid() == newList.get(newItemPosition).getUid();
        new StringBuilder("A = ").append(a.toString()).append("\nB = ").append(b.toString());
        return result;
    }

    /**
     * 比较两个集合中的Item内容
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        T a = oldList.get(oldItemPosition);
        T b = newList.get(newItemPosition);
        // If LiveItem does not override equals, this falls back to reference identity, so every
        // pair made of distinct objects counts as changed.
        boolean result = oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        new StringBuilder("A = ").append(a.toString()).append("\nB = ").append(b.toString());
        return result;
    }

    private static final String TAG = "AdapterCallBack";
}
