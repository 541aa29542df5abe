/*
 * A FrameLayout that sizes itself from its width. The content height is the width scaled by the
 * aspect ratio, 10:9 by default, and an extra bottom strip, 64 dp by default, is added below it.
 * Children are measured into the aspect area only, while the view reports the full height
 * including the strip. itemWidth is used only when the parent leaves the width unbounded.
 */
package com.duowan.yytvmain.ui.home.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.yytvbase.utils.DensityUtil;

public class HomeRateLayout extends FrameLayout {
    private float extendBottom;
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * The aspect ratio as width:height. aspectWidth must not be zero, because it is used as an
     * integer divisor.
     */
    private int aspectWidth = 10;
    private int aspectHeight = 9;

    public HomeRateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initExtendBottom(context);
    }

    public HomeRateLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeRateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initExtendBottom(Context context){
        extendBottom = DensityUtil.dpToPx(getContext(), 64);
    }

    public void setExtendBottom(float bottom){
        extendBottom = bottom;
    }

    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
    }

    /**
     * Used as the width only when the width spec is UNSPECIFIED.
     */
    public void setItemWidth(int width) {
        itemWidth = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED: // big as you want
                measuredWidth = itemWidth;
                break;
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Divides before multiplying, in integers. Example at 10:9: a width of 1000 gives 100*9 =
        // 900, and 1005 also gives 900 because the remainder is dropped.
        int measuredHeight = measuredWidth / aspectWidth * aspectHeight;
        // The view's own layout params are rewritten during measure, so params must already be set
        // by this time.
        layoutParams.width = measuredWidth;
        layoutParams.height = (int) (measuredHeight + extendBottom);
        setLayoutParams(layoutParams);

        // Children get exactly the aspect height; the extra strip is added only to this view's
        // measured height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(measuredWidth, (int) (measuredHeight+extendBottom));
    }


}
