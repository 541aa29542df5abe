/*
 * Callback for a click on one item in the live list.
 */
package com.duowan.yytvmain.ui.personal.component;

import android.view.View;

public interface ItemClickListener<T extends LiveItem> {
    void onItemClick(View view, int position, T item);
}
