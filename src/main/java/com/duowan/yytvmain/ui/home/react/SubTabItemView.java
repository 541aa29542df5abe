/*
 * A single sub-tab view: the two-argument constructor inflates its layout and sets its title text.
 */
package com.duowan.yytvmain.ui.home.react;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.yytvmain.R;

/**
 * Sub tab item view.
 */
public class SubTabItemView extends FrameLayout {
    private String title;
    private TextView titleView;

    /**
     * This constructor inflates nothing, so titleView stays null and setTextColor must not be
     * called on a view built this way.
     */
    public SubTabItemView(Context context) {
        super(context);
    }

    public SubTabItemView(Context context, String title) {
        super(context);

        this.title = title;
        LayoutInflater.from(context).inflate(R.layout.sub_tab_item, this);
        titleView = (TextView) findViewById(R.id.sub_tab_item_id);

        titleView.setText(title);
    }

    /**
     * Changes only the title text's color.
     */
    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }
}
