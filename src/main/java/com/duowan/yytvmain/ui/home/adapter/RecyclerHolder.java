/*
 * Wraps a ViewHelper as a RecyclerView holder, so binding code can reach cached subviews of the
 * item view.
 */
package com.duowan.yytvmain.ui.home.adapter;

import android.support.v7.widget.RecyclerView;

public class RecyclerHolder extends RecyclerView.ViewHolder {

    private ViewHelper helper;

    public RecyclerHolder(ViewHelper helper) {
        super(helper.getItemView());
        this.helper = helper;
    }

    public ViewHelper getHelper() {
        return this.helper;
    }
}
