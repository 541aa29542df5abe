/*
 * A list adapter that shows search keyboard keys, one String per key. Every position uses one key
 * item layout, and binding writes the string into that layout's text view. The two overridden
 * hooks pass straight to public methods, so a subclass can change the layout choice or the text
 * binding by overriding those methods.
 */
package com.duowan.yytvmain.ui.search.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.adapter.SimpleListAdapter;
import com.duowan.yytvmain.ui.home.adapter.ViewHelper;

import java.util.List;

public class KeyboardKeyAdapter extends SimpleListAdapter<String> {
    @Override
    public int getItemLayoutId(int position, @Nullable View convertView, String dataItem) {
        return getKeyLayoutId(position, convertView, dataItem);
    }

    @Override
    public void bindView(ViewHelper helper, String dataItem) {
        bindKeyText(helper, dataItem);
    }


    public KeyboardKeyAdapter(Context context) {
        super(context);
    }

    public KeyboardKeyAdapter(Context context, List<String> dataItems) {
        super(context, dataItems);
    }

    /**
     * Ignores all its arguments and returns the same layout for every position, so any key view
     * can be reused for any other key.
     */
    public int getKeyLayoutId(int position, @Nullable View convertView, String dataItem) {
        return R.layout.layout_keyboard_key_item;
    }

    /**
     * The keyName goes unchanged into the keyboard_key_text view of the item layout.
     */
    public void bindKeyText(ViewHelper helper, String keyName) {
        TextView keyText = helper.getView(R.id.keyboard_key_text);
        keyText.setText(keyName);
    }
}
