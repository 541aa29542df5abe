/*
 * A RelativeLayout label overlay, inflated with one title text, that places itself in a corner of
 * a FrameLayout parent through the gravity of its layout params. setCorner turns one of four
 * corner constants into a gravity and applies it again. setTargetView uses ViewAttachHelper to put
 * the label inside a FrameLayout over another view.
 */
package com.duowan.yytvmain.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.yytvmain.R;

public class CornerDecoratorView extends RelativeLayout {

    public static final int CORNER_TOP_RIGHT = 0;
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_BOTTOM_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 3;

    TextView cornerTitle;

    /**
     * Starts at top-right. Any corner value outside the four constants leaves this unchanged.
     */
    private int gravity = Gravity.TOP | Gravity.RIGHT;

    public CornerDecoratorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CornerDecoratorView(Context context) {
        this(context, null);
    }

    public CornerDecoratorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_corner_decorator, this);
        cornerTitle = (TextView) findViewById(R.id.corner_item_title);
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        // Params that are already FrameLayout.LayoutParams keep their other fields; only their
        // gravity is updated.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.gravity = gravity;
            // Setting the params again asks for a new layout, so the new gravity takes effect.
            setLayoutParams(params);
        } else {
            // Other params are replaced by wrap-content params with the current gravity.
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        }
    }

    /**
     * Example: CORNER_BOTTOM_LEFT (3) gives BOTTOM|LEFT. The params are applied again after every
     * call, even when the value is unknown.
     */
    public void setCorner(int corner) {
        switch (corner) {
            case CORNER_TOP_RIGHT:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case CORNER_TOP_LEFT:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case CORNER_BOTTOM_RIGHT:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case CORNER_BOTTOM_LEFT:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
        }
        applyLayoutParams();
    }

    public void setTargetView(View view){
        ViewAttachHelper.attachTo(this, view);
    }
}
