/*
 * Every constructor chains to the three-argument one, which inflates the label layout into this
 * view and gives it FrameLayout parameters; setTargetView only passes this view and the target on
 * to ViewAttachHelper.attachTo.
 */
package com.duowan.yytvmain.ui.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.widget.ViewAttachHelper;

/**
 * "Live now" label (anchor_is_live) pinned to the bottom centre of a FrameLayout parent, over the
 * target view given to setTargetView.
 */
public class BottomIsLivingView extends RelativeLayout {

    public BottomIsLivingView(Context context) {
        this(context, null);
    }

    public BottomIsLivingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomIsLivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_bottom_is_living, this);
        // No layout params exist while a constructor runs, so the wrap-content, bottom-centre
        // default is set here; params given later by addView or by XML inflation replace it.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void setTargetView(View view) {
        ViewAttachHelper.attachTo(this, view);
    }
}
