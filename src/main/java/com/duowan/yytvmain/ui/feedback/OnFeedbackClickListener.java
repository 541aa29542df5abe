/*
 * Callback for a clicked feedback row, carrying the row's view, position and item.
 */
package com.duowan.yytvmain.ui.feedback;

import android.view.View;

public interface OnFeedbackClickListener<D> {

    public void onItemClick(View view, int position, D item);
}
