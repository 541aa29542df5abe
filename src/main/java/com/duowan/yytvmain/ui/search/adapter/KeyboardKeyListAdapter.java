/*
 * A RecyclerView adapter for keyboard keys that reports key actions to a KeyActionListener.
 * bindItem sends each item to bindKey, which puts click and focus listeners on the item view and
 * sets its text. Every item shares view type 0 and one layout, and holder creation does no setup,
 * so all per-item wiring happens on each bind.
 */
package com.duowan.yytvmain.ui.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.adapter.HeaderRecyclerAdapter;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;

import java.util.List;

public class KeyboardKeyListAdapter extends HeaderRecyclerAdapter<String> {
    public interface KeyActionListener {
        void onKeyFocused();
        void onKeyClicked(String keyName);
    }

    /**
     * Receives click and focus events from every bound key. Only the three-argument constructor
     * assigns it.
     */
    private KeyActionListener listener;

    @Override
    public void bindItem(RecyclerHolder holder, String dataItem, int dataType) {
        bindKey(holder, dataItem, dataType);
    }

    @Override
    public int getDataViewType(int position) {
        return 0;
    }

    @Override
    protected void onHolderCreated(RecyclerHolder holder, int viewType) {
        // do nothing
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_keyboard_key_item;
    }

    public KeyboardKeyListAdapter(Context context) {
        super(context);
    }

    public KeyboardKeyListAdapter(Context context, List<String> dataItems, KeyActionListener listener) {
        super(context, dataItems);
        this.listener = listener;
    }


    public void bindKey(RecyclerHolder helper, String keyName, int fromDataType) {
        TextView keyText = helper.getHelper().getView(R.id.keyboard_key_text);
        // Listeners are set again on every bind, so a reused view reports the keyName it now
        // shows, which is captured here, rather than the key from an earlier bind.
        helper.getHelper().getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onKeyClicked(keyName);
            }
        });

        // Gaining focus notifies the listener. Both gaining and losing focus recolour the text:
        // black while focused and white otherwise, so the colour always follows focus.
        helper.getHelper().getItemView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listener.onKeyFocused();
                }
                keyText.setTextColor(getContext().getResources().getColor(hasFocus ? R.color.color_black : R.color.color_white));
            }
        });
        keyText.setText(keyName);
    }
}
