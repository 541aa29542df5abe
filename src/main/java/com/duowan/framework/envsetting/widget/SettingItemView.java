/*
 * Base row view for settings. Each constructor sizes the row to full width and content height,
 * makes it focusable and asks the subclass to inflate its layout. setData later stores the data
 * and has the subclass bind listeners to it.
 */
package com.duowan.framework.envsetting.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.framework.envsetting.SettingData;
import com.duowan.framework.envsetting.DataBindable;

public abstract class SettingItemView<DATA extends SettingData> extends LinearLayout implements DataBindable<DATA> {

    protected TextView titleView;
    protected TextView subtitleView;

    public SettingItemView(Context context) {
        super(context);
        init();
    }
    public SettingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public SettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        setFocusable(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Runs inside this class's constructor, before subclass field initializers. A field that a
        // subclass assigns in inflateView must therefore have no initializer, or the initializer
        // would overwrite it.
        inflateView(inflater);
    }

    protected abstract View inflateView(LayoutInflater inflater);

    protected DATA data;

    @Override
    public void setData(DATA data) {
        // Stored before binding, so subclass listeners that read data see the new object.
        this.data = data;
        bindData(this.data);
    }

    @Override
    public DATA getData() {
        return data;
    }

    abstract void bindData(DATA data);


}
