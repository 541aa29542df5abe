/*
 * Shows a navigation setting as a row driven by a NaviSettingData: a title, subtitle, description
 * and target URI. bindNaviData adds one listener per data field. Subtitle and description hide
 * their view on null and show it otherwise. The color fields change a color only for non-null
 * values, and the URI is kept in targetUri for the row's click listener.
 */
package com.duowan.framework.envsetting.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duowan.framework.R;
import com.duowan.framework.envsetting.SettingBindings;
import com.duowan.framework.envsetting.SettingData;
import com.duowan.framework.envsetting.NaviSettingData;

public class NaviSettingItemView extends SettingItemView {

    /**
     * Latest URI pushed from the data; stays null until the data supplies one.
     */
    private Uri targetUri = null;
    private TextView descView;

    public NaviSettingItemView(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        // With a non-null root and no attach flag, inflate attaches the layout to this view and
        // returns this view, so the click listener below applies to the whole row.
        View view = inflater.inflate(R.layout.activity_setting_arrow_item, this);

        titleView = (TextView) view.findViewById(R.id.tv_setting_title);
        subtitleView = (TextView) view.findViewById(R.id.tv_setting_subtitle);
        descView = (TextView) view.findViewById(R.id.tv_setting_desc);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (targetUri != null) {

                }
            }
        });

        return view;
    }

    @Override
    void bindData(SettingData data) {
        bindNaviData((NaviSettingData) data);
    }

    void bindNaviData(final NaviSettingData data) {

        data.getTitle().addListener(new SettingBindings.ValueListener<CharSequence>() {
            @Override
            public void onChanged(@Nullable CharSequence value) {
                titleView.setText(value);
            }
        });
        data.getSubtitle().addListener(new SettingBindings.ValueListener<CharSequence>() {
            @Override
            public void onChanged(@Nullable CharSequence value) {
                // Subtitle text and visibility change together: null hides the view, and any other
                // value shows it with that text.
                if (value != null) {
                    subtitleView.setVisibility(VISIBLE);
                    subtitleView.setText(value);
                } else {
                    subtitleView.setVisibility(GONE);
                }
            }
        });
        data.getDesc().addListener(new SettingBindings.ValueListener<CharSequence>() {
            @Override
            public void onChanged(@Nullable CharSequence value) {
                if (value != null) {
                    descView.setVisibility(VISIBLE);
                    descView.setText(value);
                } else {
                    descView.setVisibility(GONE);
                }
            }
        });
        data.getTargetUri().addListener(new SettingBindings.ValueListener<Uri>() {
            @Override
            public void onChanged(@Nullable Uri value) {
                // Only recorded here; it is read when the row is clicked.
                targetUri = value;
            }
        });
        data.getDescColor().addListener(new SettingBindings.ValueListener<Integer>() {
            @Override
            public void onChanged(@Nullable Integer value) {
                // A null color leaves the current description color unchanged.
                if (value != null) {
                    descView.setTextColor(value);
                }
            }
        });
        data.getTitleColor().addListener(new SettingBindings.ValueListener<Integer>() {
            @Override
            public void onChanged(@Nullable Integer value) {
                // Same rule for the title: null keeps the existing color.
                if (value != null) {
                    titleView.setTextColor(value);
                }
            }
        });
    }

}
