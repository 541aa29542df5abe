/*
 * Shows feedback modules in a list where each row is one text view holding the module's question.
 * HeaderRecyclerAdapter drives binding and passes each item to bindItem, which casts it and hands
 * it to bindFeedbackItem. That method forwards a row click, with its position and item, to the
 * listener given at construction. It also swaps the text color when the row gains or loses focus.
 */
package com.duowan.yytvmain.ui.feedback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.duowan.datacore.bizapi.feedback.FeedbackModuleInfo;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.adapter.HeaderRecyclerAdapter;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;

import java.util.List;

/**
 * The base adapter holds items untyped, so the type D is only restored by the cast in bindItem.
 */
public class FeedbackAdapter<D extends FeedbackModuleInfo> extends HeaderRecyclerAdapter {
    private static final String TAG = "FeedbackAdapter";

    /**
     * May be null; clicks are then ignored by the check inside the click handler.
     */
    private OnFeedbackClickListener listener;

    public FeedbackAdapter(Context context, OnFeedbackClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public FeedbackAdapter(Context context, List<D> items, OnFeedbackClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    protected void onHolderCreated(RecyclerHolder holder, int viewType) {
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_feedback_item;
    }

    @Override
    public int getDataViewType(int position) {
        // Every position has the same view type, so getItemLayoutId always returns the same layout
        // whatever viewType it is given.
        return 0;
    }

    @Override
    public void bindItem(RecyclerHolder holder, Object object, int position) {
        // Items set on the adapter must be FeedbackModuleInfo or this cast throws; the cast to D
        // below is unchecked and adds no check of its own.
        FeedbackModuleInfo feedbackModuleInfo = (FeedbackModuleInfo) object;
        bindFeedbackItem(holder, (D) feedbackModuleInfo, position);
    }

    public void bindFeedbackItem(final RecyclerHolder holder, D item, final int position) {
        TextView mRadioButton = (TextView) holder.getHelper().getView(R.id.tv_feedback_info_item);
        mRadioButton.setText(item.question);
        final D feedBackitem = item;

        // Both listeners are set again on every bind, replacing those left on a recycled holder,
        // so the captured position and item always belong to the row now shown.
        mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, feedBackitem);
                }
            }
        });

        // A focused row uses tv_color_1 and an unfocused row uses tv_color_2.
        mRadioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((TextView) v).setTextColor(getContext().getResources().getColor(hasFocus ? R.color.tv_color_1 : R.color.tv_color_2));
            }
        });
    }
}
