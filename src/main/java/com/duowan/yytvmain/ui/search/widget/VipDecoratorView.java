/*
 * Built like BottomIsLivingView: all constructors end in initView, which inflates the badge layout
 * and sets FrameLayout parameters, and setTargetView delegates to ViewAttachHelper.attachTo.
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
 * Star-anchor badge (anchor_vip) pinned to the top right of a FrameLayout parent, over the target
 * view given to setTargetView.
 */
public class VipDecoratorView extends RelativeLayout {

    public VipDecoratorView(Context context) {
        this(context, null);
    }

    public VipDecoratorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipDecoratorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_vip_decorator, this);
        // RIGHT rather than END keeps the badge on the right edge even in right-to-left layouts;
        // like any default set in a constructor, it yields to params supplied later.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
    }

    public void setTargetView(View view) {
        ViewAttachHelper.attachTo(this, view);
    }
}
